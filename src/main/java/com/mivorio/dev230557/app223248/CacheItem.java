package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cache entry: size is the download progress, data the status, enabled whether the local
 * file is playable and label the local file path. Items are not changed in place; CacheItemBuilder
 * copies one and builds the changed item.
 */
public final class CacheItem implements Parcelable {
	/**
	 * Rebuilds items written by writeToParcel.
	 */
	public static final Parcelable.Creator CREATOR = new CacheItemCreator();

	final int size;
	final CacheData data;
	final boolean enabled;
	final String label;

	CacheItem(CacheItemBuilder builder) {
		size = builder.size;
		// A missing status becomes NONE, so data is never null and name() can be written.
		data = builder.data != null ? builder.data : CacheData.NONE;
		enabled = builder.enabled;
		// A missing path becomes the empty string.
		label = builder.label != null ? builder.label : "";
	}

	/**
	 * Fields are read in the same order writeToParcel writes them; changing one order breaks the
	 * other.
	 */
	CacheItem(Parcel parcel) {
		size = parcel.readInt();
		data = CacheData.valueOf(parcel.readString());
		enabled = parcel.readInt() != 0;
		label = parcel.readString();
	}

	static CacheItem empty() {
		return new CacheItemBuilder().toCacheItem();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(size);
		parcel.writeString(data.name());
		// The boolean goes as an int, 1 or 0, since it is read back as an int.
		parcel.writeInt(enabled ? 1 : 0);
		parcel.writeString(label);
	}
}
