package com.mivorio.dev230557.app223248;

import android.graphics.drawable.Drawable;

/**
 * One queued icon request; IconLoader fills in the result and posts the task to the UI thread,
 * where it hands the drawable to its target.
 */
final class ImageLoadTask implements Runnable {
	final ActivityIconCache cache;
	int position;
	DrawableCallback target;
	Drawable result;

	ImageLoadTask(ActivityIconCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		// Runs on the UI thread. target must be set before the task is posted.
		target.onDrawableLoaded(result);
	}
}
