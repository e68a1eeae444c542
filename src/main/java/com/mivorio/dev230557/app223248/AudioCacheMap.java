/*
 * Holds the cache state of each audio source, keyed by its source path. Each setter copies the
 * stored item into a CacheItemBuilder, changes one or two fields and stores a new item in its
 * place. A path with no entry reads as CacheItem.empty(). Status changes are reported to one
 * optional listener. The map is written to and read from the cache file as a count followed by the
 * entries, and it travels between components as a Parcelable in the same order that
 * AudioCacheMapCreator reads.
 */
package com.mivorio.dev230557.app223248;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The cache items by source path. It is handed to AudioCacheSaver and back from AudioCacheLoader
 * as a Parcelable extra, and written to and read from the cache file with write/read.
 */
public final class AudioCacheMap implements CacheStore, Parcelable {
	/**
	 * One shared instance with no items.
	 */
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();

	final HashMap<String, CacheItem> items = new HashMap<String, CacheItem>();
	private CacheListener listener;

	@Override
	public CacheItem getItem(String path) {
		CacheItem item = items.get(path);
		// A path with no entry reads as CacheItem.empty() rather than null from the map.
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public CacheData getStatus(String path) {
		return getItem(path).data;
	}

	// The app's own folder on external storage, the same one Context.getExternalCacheDir() gives.
	@Override
	public String getCacheDirPath() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.mivorio.dev230557.app223248/cache/audio").getPath();
	}

	@Override
	public void setListener(CacheListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isCached(String path) {
		return getItem(path).enabled;
	}

	@Override
	public boolean hasItem(String path) {
		// Unlike the getters, this tells a stored item apart from the empty default.
		return items.containsKey(path);
	}

	@Override
	public String getFilePath(String path) {
		return getItem(path).label;
	}

	@Override
	public String getFileName(String path) {
		return new File(getFilePath(path)).getName();
	}

	// The hash keeps two urls that end in the same file name apart.
	@Override
	public String generatePath(String path) {
		// The name is the hex hash of the whole source string, a dash, then the file name URLUtil
		// guesses from it. For example, two urls that both end in "song.mp3" get different hex
		// prefixes inside the cache folder.
		return new File(getCacheDirPath(), Integer.toHexString(path.hashCode()) + "-" + URLUtil.guessFileName(path, null, null)).getPath();
	}

	@Override
	public void setProgress(String path, int progress) {
		// The builder starts from the current item, so fields this setter does not change keep
		// their values.
		CacheItemBuilder builder = new CacheItemBuilder(getItem(path));
		builder.size = progress;
		// Only setItem and setStatus notify the listener. Size, file path and playable changes are
		// stored without notice.
		items.put(path, builder.toCacheItem());
	}

	@Override
	public void setItem(String path, int progress, CacheData status) {
		CacheItemBuilder builder = new CacheItemBuilder(getItem(path));
		builder.size = progress;
		builder.data = status;
		items.put(path, builder.toCacheItem());
		// The listener is told after the new item is stored, so it sees the updated state if it
		// reads the map.
		notifyStatus(path, status);
	}

	@Override
	public void setStatus(String path, CacheData status) {
		CacheItemBuilder builder = new CacheItemBuilder(getItem(path));
		builder.data = status;
		items.put(path, builder.toCacheItem());
		notifyStatus(path, status);
	}

	@Override
	public void setFilePath(String path, String filePath) {
		CacheItemBuilder builder = new CacheItemBuilder(getItem(path));
		builder.label = filePath;
		items.put(path, builder.toCacheItem());
	}

	@Override
	public void setPlayable(String path, boolean playable) {
		CacheItemBuilder builder = new CacheItemBuilder(getItem(path));
		builder.enabled = playable;
		items.put(path, builder.toCacheItem());
	}

	private void notifyStatus(String path, CacheData status) {
		if (listener != null) {
			listener.onStatusChanged(path, status);
		}
	}

	/**
	 * Format: the entry count, then for each entry the path, size, status enum name, enabled flag
	 * and label. read must use exactly this order, and writeUTF needs a non-null label.
	 */
	final void write(DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			CacheItem item = entry.getValue();
			out.writeUTF(entry.getKey());
			out.writeInt(item.size);
			out.writeUTF(item.data.name());
			out.writeBoolean(item.enabled);
			out.writeUTF(item.label);
		}
	}

	static AudioCacheMap read(DataInputStream in) throws IOException {
		AudioCacheMap map = new AudioCacheMap();
		// A count of zero or less gives an empty map.
		for (int i = in.readInt(); i > 0; i--) {
			String path = in.readUTF();
			CacheItemBuilder builder = new CacheItemBuilder();
			builder.size = in.readInt();
			// A status name that is not a CacheData constant throws IllegalArgumentException and
			// fails the whole load.
			builder.data = CacheData.valueOf(in.readUTF());
			builder.enabled = in.readBoolean();
			builder.label = in.readUTF();
			map.items.put(path, builder.toCacheItem());
		}
		return map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes the count, then each path followed by its item. AudioCacheMapCreator reads them
		// back in the same order.
		parcel.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			parcel.writeString(entry.getKey());
			entry.getValue().writeToParcel(parcel, flags);
		}
	}
}
