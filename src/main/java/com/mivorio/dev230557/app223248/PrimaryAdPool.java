package com.mivorio.dev230557.app223248;

import android.app.Activity;

/**
 * The platform pool: AdManager2 picks the network by its percentages, and
 * the lifecycle events reach every network it has created.
 */
final class PrimaryAdPool extends AdNetworkBase {
	private final AdManager2 chooser = new AdManager2();

	@Override
	InlineBanner getBanner() {
		return chooser.chooseAdNetwork();
	}

	@Override
	void onActivityPaused(Activity activity) {
		AdManager2.onActivityCreate(activity);
	}

	@Override
	void onActivityResumed(Activity activity) {
		AdManager2.onActivityPause(activity);
	}

	@Override
	void onActivityStopped(Activity activity) {
		AdManager2.onActivityDestroy(activity);
	}
}
