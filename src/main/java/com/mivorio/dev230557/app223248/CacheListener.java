package com.mivorio.dev230557.app223248;

/**
 * Told by the cache each time an item's status is set.
 */
public interface CacheListener {
	/**
	 * status is the value just set; path is the item's source url.
	 */
	void onStatusChanged(String path, CacheData status);
}
