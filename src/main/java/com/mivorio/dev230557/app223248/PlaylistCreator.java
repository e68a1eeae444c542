/*
 * Rebuilds a Playlist from a Parcel through its Parcel constructor; newArray allocates Playlist
 * arrays.
 */
package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new Playlist(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new Playlist[i];
    }
}
