package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AudioCacheMap: the item count, then each source path with its item.
 */
final class AudioCacheMapCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		AudioCacheMap map = new AudioCacheMap();
		for (int i = parcel.readInt(); i > 0; i--) {
			// Path is read before its item, in the order writeToParcel writes them.
			map.items.put(parcel.readString(), new CacheItem(parcel));
		}
		return map;
	}

	@Override
	public Object[] newArray(int size) {
		return new AudioCacheMap[size];
	}
}
