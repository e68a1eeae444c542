/*
 * Handles one save request per intent on the IntentService worker thread. It writes the parcelled
 * map to the named app-private file with AudioCacheMap.write. It then broadcasts SAVED or ERROR
 * with the file name, so listeners can tell which save finished.
 */
package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.Intent;

import java.io.DataOutputStream;

/**
 * Writes the AUDIO_CACHE map to the app-private file FILENAME and answers SAVED or ERROR.
 */
public class AudioCacheSaver extends IntentService {
	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String fileName = intent.getStringExtra("com.mivorio.dev230557.app223248.extra.FILENAME");
		AudioCacheMap cache = (AudioCacheMap) intent.getParcelableExtra("com.mivorio.dev230557.app223248.extra.AUDIO_CACHE");
		String result = "SAVED";
		try {
			// MODE_PRIVATE replaces any earlier contents of the file.
			DataOutputStream out = new DataOutputStream(openFileOutput(fileName, MODE_PRIVATE));
			try {
				cache.write(out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "ERROR";
		}
		// The result is the last part of the action, for example
		// "...AudioCacheSaver.broadcast.SAVED".
		Intent broadcast = new Intent("com.mivorio.dev230557.app223248.AudioCacheSaver.broadcast." + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name goes back with the reply so a receiver can match it to its own request.
		broadcast.putExtra("com.mivorio.dev230557.app223248.extra.FILENAME", fileName);
		sendBroadcast(broadcast);
	}
}
