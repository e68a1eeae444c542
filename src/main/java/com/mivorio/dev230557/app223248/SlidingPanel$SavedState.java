package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SlidingPanel$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int openState;

    /**
     * Reads the base view state first, then openState, in the order writeToParcel wrote them.
     */
    private SlidingPanel$SavedState(Parcel source) {
        super(source);
        openState = source.readInt();
    }

    SlidingPanel$SavedState(Parcel source, byte unused) {
        this(source);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after the base class write and match the read order in the Parcel constructor,
        // or openState picks up the wrong int.
        out.writeInt(openState);
    }
}
