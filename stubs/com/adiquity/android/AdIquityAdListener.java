// Stand-in for the AdIquity ad SDK's listener interface (com.adiquity.android.AdIquityAdListener).
package com.adiquity.android;

public interface AdIquityAdListener {
    void adRequestCompleted(AdIquityAdView adView);

    void adRequestCompletedNoAd(AdIquityAdView adView);

    void adRequestFailed(AdIquityAdView adView);

    void onInterstitialClosed(AdIquityAdView adView);
}
