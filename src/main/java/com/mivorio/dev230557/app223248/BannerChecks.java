package com.mivorio.dev230557.app223248;

import android.app.Activity;

/**
 * Holds the checks made before a banner is shown.
 */
final class BannerChecks {
	/**
	 * A banner stub is only filled in an activity that is still shown while a network is connected.
	 */
	static boolean canShow(Activity activity) {
		// isFinishing is tested first, so a closing activity is never checked for a network.
		return !activity.isFinishing() && NetworkUtils.isAvailable(activity);
	}
}
