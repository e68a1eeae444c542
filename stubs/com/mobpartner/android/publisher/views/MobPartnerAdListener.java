// Stand-in for the MobPartner ad SDK's listener interface (com.mobpartner.android.publisher.views.MobPartnerAdListener).
package com.mobpartner.android.publisher.views;

import com.mobpartner.android.publisher.http.MobPartnerAdCampaign;
import com.mobpartner.android.publisher.http.MobPartnerAdObject;

public interface MobPartnerAdListener {
    void onAdChanged(MobPartnerAdView adView, MobPartnerAdObject adObject);

    void onAdClicked(MobPartnerAdView adView, MobPartnerAdObject adObject);

    void onAdDisappeared(MobPartnerAdView adView);

    void onLoadAdFailed(MobPartnerAdView adView, String error);

    void onLoadAdSucceeded(MobPartnerAdView adView, MobPartnerAdCampaign campaign);

    void onStartDownloadAds(MobPartnerAdView adView);
}
