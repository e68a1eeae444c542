/*
 * Parcelable creator that rebuilds a CacheItem from a parcel and allocates CacheItem arrays of a
 * given size.
 */
package com.mivorio.dev230557.app223248;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheItemCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new CacheItem(parcel);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new CacheItem[size];
	}
}
