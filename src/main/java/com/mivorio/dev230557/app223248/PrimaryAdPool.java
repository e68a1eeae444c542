package com.mivorio.dev230557.app223248;

import android.app.Activity;

/**
 * The platform pool: AdNetworkChooser picks the network by its percentages, and
 * the lifecycle events reach every network it has created.
 */
final class PrimaryAdPool extends AdNetworkBase {
	private final AdNetworkChooser chooser = new AdNetworkChooser();

	/**
	 * Each call asks the chooser afresh. The pool keeps no banner of its own.
	 */
	@Override
	InlineBanner getBanner() {
		return chooser.chooseAdNetwork();
	}

	@Override
	void onActivityPaused(Activity activity) {
		AdNetworkChooser.onActivityCreate(activity);
	}

	@Override
	void onActivityResumed(Activity activity) {
		AdNetworkChooser.onActivityPause(activity);
	}

	@Override
	void onActivityStopped(Activity activity) {
		AdNetworkChooser.onActivityDestroy(activity);
	}
}
