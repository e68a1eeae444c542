package com.mivorio.dev230557.app223248;

/**
 * The audio cache: items keyed by their source path (url), each with a status, a download
 * progress, a playable flag and the local file path it is saved to.
 */
public interface CacheStore {
	/**
	 * Every path argument is the source url key; getFilePath gives the local file path.
	 */
	CacheItem getItem(String path);

	CacheData getStatus(String path);

	String getCacheDirPath();

	void setListener(CacheListener listener);

	boolean isCached(String path);

	boolean hasItem(String path);

	String getFilePath(String path);

	String getFileName(String path);

	/**
	 * The path argument is a source url.
	 */
	String generatePath(String path);

	void setProgress(String path, int progress);

	void setItem(String path, int progress, CacheData status);

	void setStatus(String path, CacheData status);

	void setFilePath(String path, String filePath);

	void setPlayable(String path, boolean playable);
}
