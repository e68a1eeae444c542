package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Runs on ActivityIconCache.loaderThread: loads each queued icon, stores it in the cache and posts
 * the task back to the UI thread. The thread ends when the queue is empty.
 */
final class IconLoader implements Runnable {
	final ActivityIconCache cache;

	IconLoader(ActivityIconCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		while (true) {
			ImageLoadTask task;
			// The emptiness check and the removal happen under one lock, so a writer cannot slip
			// in between them.
			synchronized (cache.loadedIcons) {
				if (cache.loadedIcons.isEmpty()) {
					return;
				}
				task = (ImageLoadTask) cache.loadedIcons.remove(0);
			}
			Context context = (Context) cache.contextRef.get();
			// The context is weakly held; once it is collected the thread ends and any tasks still
			// queued are dropped.
			if (context == null) {
				return;
			}
			int resId = 0;
			TypedArray icons = cache.typedArrayRef == null ? null : (TypedArray) cache.typedArrayRef.get();
			try {
				if (icons != null) {
					resId = icons.getResourceId(task.position, 0);
				}
			} catch (RuntimeException recycled) {
			}
			// The weakly held array is gone or recycled: read the icon list again.
			if (resId == 0) {
				icons = context.getResources().obtainTypedArray(R.array.activity_icons);
				resId = icons.getResourceId(task.position, 0);
				icons.recycle();
			}
			// A position with no icon posts nothing, so its target is never called.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// The cache is filled before the task is posted, so it already holds the icon when
				// the target runs.
				cache.callback.putIcon(task.position, drawable);
				task.result = drawable;
				cache.handler.post(task);
			}
		}
	}
}
