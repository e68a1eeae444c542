package com.mivorio.dev230557.app223248;

/**
 * Status of one cached download; its name() is sent in the STATUS extra.
 */
public enum CacheData {
	/**
	 * CacheItem reads these back with valueOf, so a renamed constant no longer parses.
	 */
	NONE, QUEUED, DOWNLOADING, DOWNLOADED, READY, CANCELLED, ERROR
}
