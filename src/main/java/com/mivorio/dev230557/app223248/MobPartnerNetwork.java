/*
 * Shows a MobPartner banner inside the layout and stub view that InlineBanner inflates, and
 * reports banner events to Analytics. bindView finds the banner and gives it the pool id and this
 * listener. It then requests an ad, sets a 30-second rotation and leaves the banner unclickable.
 * Once onAdChanged fires, the banner becomes clickable and visible and the callback's fallback
 * index is reset. A failed load hands the banner to dispatchView instead. onHide stops or pauses
 * the banner.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;
import com.mobpartner.android.publisher.views.MobPartnerAdBanner;
import com.mobpartner.android.publisher.views.MobPartnerAdListener;
import com.mobpartner.android.publisher.views.MobPartnerAdView;

public final class MobPartnerNetwork extends InlineBanner
        implements MobPartnerAdListener {

    private String poolId;

    public MobPartnerNetwork(String pid) {
        this.poolId = pid;
    }

    private void logEvent(String event) {
        // An id equal to the literal "YOUR_POOL_ID" logs one custom event. Any other id logs a
        // custom event and a plain event, then calls ensureTrackerReady.
        if ("YOUR_POOL_ID".equals(poolId)) {
            // Platform pool
            Analytics.trackCustomEvent("MobPartner Banner (Fernway Pool)", event, null);
        } else {
            // User pool
            Analytics.trackCustomEvent("MobPartner Banner (User Pool)", event, null);
            Analytics.trackEvent("MobPartner Banner", event, null);
            Analytics.ensureTrackerReady();
        }
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected boolean bindView(View view) {
        // A null view reports failure. A non-null view reports success even when no banner with
        // R.id.adView is found.
        if (view == null) {
            return false;
        }

        // Init MobPartner
        MobPartnerAdBanner adView = (MobPartnerAdBanner) view.findViewById(R.id.adView);
        if (adView != null) {
            adView.setPoolId(poolId);
            adView.setMobPartnerAdListener(this);
            // Listener is set before the request so the load result reaches this object's
            // callbacks.
            adView.getMobPartnerAd();

            // Rotate Ad Campaign every 30 seconds
            final long ROTATE_TIME_MS = 30000;
            adView.setBannerRotationPeriod(ROTATE_TIME_MS);

            // Not clickable until an ad has been received
            adView.setClickable(false);
        }

        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mobpartner;
    }

    @Override
    protected int getStubViewId() {
        return R.id.ad_stub;
    }

    @Override
    protected void onHide(Activity activity) {
        // Looks the banner up by id in the activity. If that view is missing or not a
        // MobPartnerAdBanner, it only logs a warning.
        if (activity == null) return;
        View view = activity.findViewById(R.id.adView);
        if (view instanceof MobPartnerAdBanner) {
            MobPartnerAdBanner adView = (MobPartnerAdBanner) view;
            if (adView != null) adView.stopOrPauseMobPartnerAd();
        } else {
            Log.w("MobPartnerHelper", "adView is not a MobPartnerAdBanner!");
        }
    }

    //
    // MobPartnerAdListener
    //
    @Override
    public void onAdChanged(MobPartnerAdView adView, MobPartnerAdObject adObject) {
        logEvent("Received");
        if (adView != null && adView instanceof MobPartnerAdBanner) {
            // Re-enable the advert so the user can click it
            ((MobPartnerAdBanner) adView).setClickable(true);
            ((MobPartnerAdBanner) adView).setVisibility(View.VISIBLE);
        }

        // A received ad resets the fallback index on the callback, when one is set.
        if (callback != null) callback.resetFallbackIndex();
    }

    @Override
    public void onAdClicked(MobPartnerAdView adView, MobPartnerAdObject adObject) {
        logEvent("Clicked");
    }

    @Override
    public void onAdDisappeared(MobPartnerAdView adView) {
    }

    @Override
    public void onLoadAdFailed(MobPartnerAdView adView, String error) {
        logEvent("Failed");

        if (adView instanceof MobPartnerAdBanner) {
            // On a load failure the banner is passed to dispatchView; other view types are only
            // logged.
            dispatchView((MobPartnerAdBanner) adView);
        }
    }

    @Override
    public void onLoadAdSucceeded(MobPartnerAdView adView, MobPartnerAdCampaign adCampaign) {
    }

    @Override
    public void onStartDownloadAds(MobPartnerAdView adView) {
    }
}
