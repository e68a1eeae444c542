/*
 * Mutable copy of a CacheItem's four fields, built empty (label "") or from an item, then turned
 * back into one by toCacheItem().
 */
package com.mivorio.dev230557.app223248;

public final class CacheItemBuilder
{
	boolean   enabled;
	String	label = "";
	int	   size;
	CacheData data;

	public CacheItemBuilder()
	{
	}

	public CacheItemBuilder(CacheItem cacheItem)
	{
		this.size = cacheItem.size;
		this.data = cacheItem.data;
		this.enabled = cacheItem.enabled;
		this.label = cacheItem.label;
	}

	public final CacheItem toCacheItem()
	{
		return new CacheItem(this);
	}
}
