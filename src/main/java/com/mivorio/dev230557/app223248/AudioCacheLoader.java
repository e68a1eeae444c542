package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

/**
 * Reads the cache map from the app-private file FILENAME and answers LOADED with it in
 * AUDIO_CACHE, or ERROR. A file not written yet loads as an empty cache.
 */
public class AudioCacheLoader extends IntentService {
	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
		Intent broadcast = new Intent("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.LOADED");
		try {
			AudioCacheMap cache;
			try {
				// openFileInput reads from the app-private files directory and throws
				// FileNotFoundException when the file does not exist.
				DataInputStream in = new DataInputStream(openFileInput(fileName));
				try {
					cache = AudioCacheMap.read(in);
				} finally {
					// Closed in finally, so a failed read does not leave the file open.
					in.close();
				}
			} catch (FileNotFoundException e) {
				cache = new AudioCacheMap();
			}
			broadcast.putExtra("com.mivorio.dev230557.app223248.extra.AUDIO_CACHE", cache);
		} catch (Exception e) {
			e.printStackTrace();
			broadcast.setAction("com.mivorio.dev230557.app223248.AudioCacheLoader.broadcast.ERROR");
		}
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name is sent back with either answer, so receivers can tell which file it
		// concerns.
		broadcast.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", fileName);
		sendBroadcast(broadcast);
	}
}
