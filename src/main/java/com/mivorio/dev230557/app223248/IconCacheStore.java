package com.mivorio.dev230557.app223248;

import android.graphics.drawable.Drawable;

// Stores loaded activity icons by index.
public interface IconCacheStore {
    /**
     * The index is a position in the activity_icons array.
     */
    Drawable getIcon(int index);
    void putIcon(int index, Drawable drawable);
    boolean hasIcon(int index);
}
