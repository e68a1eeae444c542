package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Keeps the loaded dashboard icons by position. The icons are bundled resources, so a soft
 * in-memory map is enough: a collected icon is simply loaded again. The loader thread writes while
 * the UI thread reads, hence the locks.
 */
final class ImageDiskCache implements IconCacheStore {
	/**
	 * Keys are boxed positions and values are soft references, so the GC may drop icons under
	 * memory pressure.
	 */
	private final HashMap icons = new HashMap();

	ImageDiskCache(Context context) {
	}

	@Override
	public synchronized Drawable getIcon(int index) {
		// Null when the icon was never stored or has been collected. A drawable without a constant
		// state is returned as the cached instance itself.
		SoftReference ref = (SoftReference) icons.get(index);
		Drawable drawable = ref == null ? null : (Drawable) ref.get();
		// Each view gets its own drawable so two ImageViews never share one instance's state.
		if (drawable != null && drawable.getConstantState() != null) {
			drawable = drawable.getConstantState().newDrawable();
		}
		return drawable;
	}

	@Override
	public synchronized void putIcon(int index, Drawable drawable) {
		// Replaces any earlier entry for this index.
		icons.put(index, new SoftReference(drawable));
	}

	@Override
	public synchronized boolean hasIcon(int index) {
		SoftReference ref = (SoftReference) icons.get(index);
		// A collected icon counts as absent, so it gets loaded again.
		return ref != null && ref.get() != null;
	}
}
