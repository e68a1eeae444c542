package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AudioItem, reading the fields in the order writeToParcel writes them.
 */
final class AudioItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow writeToParcel's order;
        // valueOf throws on an unknown type name.
        return new AudioItem(in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), TrackType.valueOf(in.readString()));
    }

    @Override
    public Object[] newArray(int size) {
        return new AudioItem[size];
    }
}
