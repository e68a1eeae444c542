/*
 * Queued runnable that pauses its ad view when run, doing nothing if no view was set.
 */
package com.mivorio.dev230557.app223248;

import com.adiquity.android.AdIquityAdView;

/**
 * A runnable that pauses the AdIquityAdView
 */
public final class AdIquityViewPauser implements Runnable {
	
	private AdIquityAdView adView = null;
	
	public final void setAdView(AdIquityAdView adView) {
		this.adView = adView;
	}
	 
	@Override
	public final void run() {
		if (adView != null) {
			adView.onPause();
		}
	}
}
