package com.mivorio.dev230557.app223248;

import android.graphics.drawable.Drawable;

// Receives a drawable once it has been loaded.
public interface DrawableCallback {
	/**
	 * Called with the loaded drawable once it is ready.
	 */
	void onDrawableLoaded(Drawable image);
}
