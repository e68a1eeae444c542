/*
 * Delivers a loaded drawable to an ImageView only if the view's tag is still the Integer id given
 * here. A view that has been retagged for other work, say 9 instead of 7, ignores the stale image.
 */
package com.mivorio.dev230557.app223248;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableCallback implements DrawableCallback {
	/**
	 * A soft reference lets the view be reclaimed under memory pressure before the load finishes.
	 */
	private final SoftReference viewRef;
	private final int tagId;
	
	public ImageViewDrawableCallback(ImageView imageView, int id) {
		viewRef = new SoftReference(imageView);		
		tagId = id;
	}

	@Override
	public void onDrawableLoaded(Drawable image) {
		ImageView view = (ImageView) viewRef.get();
		if (view != null) {
			Object workTag = view.getTag();
			if (workTag != null && workTag instanceof Integer) {
				Integer number = (Integer) workTag;
				int workId = number.intValue();
				if (workId == tagId) {
					// clear the tag before setting the image
					view.setTag(null);
					view.setImageDrawable(image);
				}
			}
		}
	}
}
