/*
 * Rebuilds SlidingPanel.SavedState from a parcel and allocates arrays of it for the Parcelable
 * framework.
 */
package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of SlidingPanel.SavedState.
 */
final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new SlidingPanel.SavedState(source);
	}

	@Override
	public Object[] newArray(int size) {
		// The array has SavedState elements, not Object, and they all start null.
		return new SlidingPanel.SavedState[size];
	}
}
