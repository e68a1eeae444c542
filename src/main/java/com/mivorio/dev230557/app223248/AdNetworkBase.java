package com.mivorio.dev230557.app223248;

import android.app.Activity;

/**
 * Base of the ad pools: offers no banner and ignores every lifecycle event.
 */
class AdNetworkBase {
	/**
	 * Subclasses override only what they need; null means there is no banner.
	 */
	InlineBanner getBanner() {
		return null;
	}

	void onActivityPaused(Activity activity) {
	}

	void onActivityResumed(Activity activity) {
	}

	void onActivityStopped(Activity activity) {
	}

	void onActivityPaused() {
	}

	void onActivityResumed() {
	}

	void onBackPressed() {
	}
}
