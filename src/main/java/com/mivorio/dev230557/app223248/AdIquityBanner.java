/*
 * Wraps an AdIquity ad view as an inline banner. bindView configures and starts the ad view inside
 * the inflated layout and registers this object as its listener. The listener callbacks log each
 * outcome to analytics. On a failed or empty request they pause the view and post an
 * AdIquityViewHider to hide it. onBeforeShow posts an AdIquityViewPauser and onAfterShow resumes
 * the view, each finding it through the activity.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.adiquity.android.AdIquityAdListener;
import com.adiquity.android.AdIquityAdView;

/**
 * Inline banner backed by an AdIquityAdView.
 */
final public class AdIquityBanner extends InlineBanner implements AdIquityAdListener {
	
	/**
	 * Part of the listener contract; nothing happens when it fires.
	 */
	@Override
	public final void onInterstitialClosed(AdIquityAdView adview) {
	}

	/**
	 * Set once by the constructor and passed to init in bindView.
	 */
	private String networkId = null;
	
	public AdIquityBanner(String aNetworkID) {
		networkId = aNetworkID;
	}

	@Override
	protected final boolean isEnabled() {
		return true;
	}

	@Override
	protected final int getStubViewId() {
		return R.id.ad_stub;
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.adiquity;
	}


    /**
     * The event category depends on the inherited loaded flag; when that flag is false the status
     * is also sent as a plain event, so that branch makes two analytics calls.
     */
    private void logStatus(String status) {
    	if (loaded) {
	        Analytics.trackCustomEvent("AdIquity Banner (Mivorio Pool)", status, null);	        
    	} else {
            Analytics.trackCustomEvent("AdIquity Banner (User Pool)", status, null);
            Analytics.trackEvent("AdIquity Banner", status, null);	        
    	}
	}


	/**
	 * Returns null without logging when activity is null; a missing view id also fails instanceof
	 * and is logged as null.
	 */
	private static AdIquityAdView findAdView(Activity activity) {
		View v = null;
		if (activity != null) {
			v = activity.findViewById(R.id.adView);
			if (v instanceof AdIquityAdView) {
        		return (AdIquityAdView)v;
        	}
			else {
				Log.w("AdIQuityHelper", "adView is not a AdIquityAdView: " + v);
			}
		}
		return null;
	}
	
	@Override
	protected final void onBeforeShow(Activity activity) {
		AdIquityAdView adView = findAdView(activity);
		if (adView != null) {
			AdIquityViewPauser viewPauser = new AdIquityViewPauser();
			viewPauser.setAdView(adView);
			// Posting queues the pause on the view's message queue instead of running it at once.
			adView.post(viewPauser);
		}
	}

	@Override
	protected final void onAfterShow(Activity activity) {
		AdIquityAdView adView = findAdView(activity);
        if (adView != null) {
            adView.onResume();
		}
	}

	@Override
	protected final boolean bindView(View v) {
    	boolean success = false;
        if (v != null) {
            AdIquityAdView adView = (AdIquityAdView) v.findViewById(R.id.adView);

            if (adView != null) {
                adView.init(networkId, null, AdIquityAdView.ADIQUITY_AD_UNIT_320_48);
	            adView.setRefreshTime(40);
	            adView.setAdListener(this);
	            adView.useInternalBrowser(false);
	            adView.startAds();
            }
            
            v.setVisibility(View.VISIBLE);

            // Success only needs a non-null root; it stays true even when no ad view is found
            // inside it.
            success = true;
        }
        return success;
	}

    // Called when ad request completed.
	@Override
	public final void adRequestCompleted(AdIquityAdView adview) {
	    logStatus("Received");
	}

	// Called when no ads available for this ad request.
	@Override
	public final void adRequestCompletedNoAd(AdIquityAdView adview) {
	    logStatus("Received - No Ad");
		// Pauses at once; the posted hider pauses again, asks this banner to hide the view and
		// sets it GONE.
		if (adview != null) {
			adview.onPause();
			AdIquityViewHider viewHider = new AdIquityViewHider();
			viewHider.setAdView(adview);
			viewHider.setBanner(this);
			adview.post(viewHider);
		}	
	}

	// Called when ad request failed for this request.
	@Override
	public final void adRequestFailed(AdIquityAdView adview) {
		logStatus("Failed");
		if (adview != null) {
			adview.onPause();
			AdIquityViewHider viewHider = new AdIquityViewHider();
			viewHider.setAdView(adview);
			viewHider.setBanner(this);
			adview.post(viewHider);
		}	
	}

}
