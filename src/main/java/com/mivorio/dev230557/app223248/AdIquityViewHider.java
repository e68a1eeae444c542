/*
 * Queued runnable that, when both its ad view and banner were set, pauses the view, has the banner
 * hide it, then marks it GONE; otherwise it does nothing.
 */
package com.mivorio.dev230557.app223248;

import android.view.View;

import com.adiquity.android.AdIquityAdView;

/**
 * A runnable that hides the AdIquityAdView
 */
public final class AdIquityViewHider implements Runnable {
	
	private AdIquityAdView adView = null;
	private AdIquityBanner banner = null;
	
	public final void setAdView(AdIquityAdView adView) {
		this.adView = adView;
	}
	
	public final void setBanner(AdIquityBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public final void run() {
		if (adView != null) {
			if (banner != null) {
					adView.onPause();
					banner.hideView(adView);
					adView.setVisibility(View.GONE);
				}
		}
	}
}
