package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Random;

/**
 * Picks a banner provider and forwards activity lifecycle events to the ad pools.
 */

final public class AdManager 
{
	private static PrimaryAdPool primaryPool = new PrimaryAdPool();
	private static BannerAdPool bannerPool = new BannerAdPool();
	private static InterstitialAdPool interstitialPool = new InterstitialAdPool();
	private static NativeAdPool nativePool = new NativeAdPool();

	public static boolean isAdEnabled() {
		return false;
	}

	/**
	 * Asks a randomly selected banner provider to inflate its view stub.
	 * 
	 * @param activity the activity that holds the view stub
	 * @return {@code true} if a provider was selected and inflated its stub
	 */
	public static boolean showAdIfReady(Activity activity) {
		boolean success = false;

        // Returns false when the chosen pool has no banner to offer.
        InlineBanner inlineBanner = selectAdProvider();
        if (inlineBanner != null) {
        	success = inlineBanner.inflateStub(activity);
        }
        
		return success;
	}

    /**
     * Displays a banner ad from a randomly selected provider.
     *
     * @param activity the activity in whose GUI the banner will be embedded.
     * @param container the container to put the banner in.
     */
    public static boolean showBanner(Activity activity, ViewGroup container) {
		AdPosition position = AdPosition.NONE;
		boolean success = false;
		InlineBanner inlineBanner = selectAdProvider();
		if (inlineBanner != null) {
			success = inlineBanner.show(activity, container, position);
		}
		
		return success;
    }


	public static void onPauseAds() {
	}

	static void onActivityStopped(Activity activity) {
		bannerPool.onActivityStopped(activity);
		primaryPool.onActivityStopped(activity);
	}

	private static InlineBanner selectAdProvider() {
		InlineBanner userAd = null;
		// About half of calls take the primary pool and half the banner pool; nextInt(100) gives 0
		// to 99, so values under 50 are 50 of 100.
		boolean showBannerProviderFirst = (new Random().nextInt(100) < 50);
		if (showBannerProviderFirst) { userAd = primaryPool.getBanner(); }
		else { userAd = bannerPool.getBanner(); }
		// An opportunity is tracked on every call, even when the chosen pool returns no banner.
		AnalyticsManager.getInstance().trackEvent("Banner Ad Opportunity", "com.mivorio.dev230557.app223248", "Both", null);
		return userAd;
		
	}

	/**
	 * Banner pools get the activity, while interstitial and native pools are only told that a
	 * pause happened.
	 */
	static void onActivityPaused(Activity activity) { 
		bannerPool.onActivityPaused(activity);
		primaryPool.onActivityPaused(activity);
		interstitialPool.onActivityPaused();
		nativePool.onActivityPaused();
	}

	static void onActivityResumed(Activity activity) {
		bannerPool.onActivityResumed(activity);
		primaryPool.onActivityResumed(activity);
		interstitialPool.onActivityResumed();
		nativePool.onActivityResumed();
	}
	
	static void onBackPressed(Activity activity) {
		interstitialPool.onBackPressed();
		nativePool.onBackPressed();
	}
}
