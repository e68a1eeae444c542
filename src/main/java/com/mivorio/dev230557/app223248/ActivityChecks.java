package com.mivorio.dev230557.app223248;

import android.app.Activity;

final class ActivityChecks {
	/**
	 * A banner only slides away from an activity that is still shown.
	 */
	static boolean canAnimate(Activity activity) {
		// A null activity counts as not shown, so callers need no null check of their own.
		return activity != null && !activity.isFinishing();
	}
}
