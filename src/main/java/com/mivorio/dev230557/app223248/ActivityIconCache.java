/*
 * Holds weak handles on the activity icon array from resources and on the context it came from, so
 * neither is kept alive by this cache. The constructor obtains the array once. reloadIcons
 * recycles the current array and then obtains a new one from the given resources, and recycleIcons
 * on its own only releases it.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActivityIconCache {    
    
    final ArrayList loadedIcons;
    final IconCacheStore callback;
    
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so the cache must
     * be created on a thread that has one.
     */
    final Handler handler = new Handler();
    final IconLoader loaderRunnable = new IconLoader(this);

    // weak references avoid leaking the context and the icon array
    WeakReference contextRef = null;
    WeakReference typedArrayRef = null;
    private int iconArrayResId = 0;

    Thread loaderThread = new Thread(loaderRunnable);
    
    ActivityIconCache(IconCacheStore callback, Context context) {
    	this.callback = callback;
        
        loadedIcons = new ArrayList();
        iconArrayResId = R.array.activity_icons;
        
        // get the icons from the XML and hold the context in a weak reference
        contextRef = new WeakReference(context);
        Resources resources = context.getResources();
        if (resources != null) {
	        TypedArray iconsTypedArray = resources.obtainTypedArray(R.array.activity_icons);
	        typedArrayRef = new WeakReference(iconsTypedArray);
        }
    }
    
    public void recycleIcons() {
    	// Does nothing when no array was ever obtained or the array has already been collected.
    	if (typedArrayRef != null) {
	    	TypedArray iconsTypedArray = (TypedArray) typedArrayRef.get();
	    	if (iconsTypedArray != null) {
	    		iconsTypedArray.recycle();
	    	}
    	}
    }
		
	public void reloadIcons(Resources resources) {
		recycleIcons();
		if (resources != null) {
	        TypedArray iconsTypedArray = resources.obtainTypedArray(iconArrayResId);
	        typedArrayRef = new WeakReference(iconsTypedArray);
		}
	}
}
