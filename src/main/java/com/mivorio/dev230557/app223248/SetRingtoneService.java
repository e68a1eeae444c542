/*
 * Each intent is handled on the IntentService worker thread, one at a time. The handler picks an
 * input stream by the item's source, inserts a MediaStore entry flagged for the chosen sound type,
 * copies the bytes into it, then makes it the default. Any exception on that path switches the
 * answer to ERROR.
 */
package com.mivorio.dev230557.app223248;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies an audio item (an asset in AUDIO_FOLDER, a url or a file) to the shared ringtone,
 * notification or alarm folder, adds it to the MediaStore and makes it the default sound of
 * RINGTONE_TYPE. Answers RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService {
	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing item extra gives null here, and the NullPointerException from item.getUri()
		// inside the try is reported as ERROR.
		AudioItem item = (AudioItem) intent.getParcelableExtra("com.mivorio.dev230557.app223248.SetRingtoneService.AUDIO_ITEM");
		String folder = intent.getStringExtra("com.mivorio.dev230557.app223248.SetRingtoneService.AUDIO_FOLDER");
		// Without this extra the sound type is the ringtone.
		int type = intent.getIntExtra("com.mivorio.dev230557.app223248.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		String result = "RINGTONE_SET";
		try {
			String uri = item.getUri();
			InputStream in;
			// An asset is prefixed with the folder only when one is given: folder "audio" and uri
			// "a.mp3" open "audio/a.mp3". Anything else containing "://" is fetched as a URL, and
			// the rest is read as a local file path.
			if (item.isAsset()) {
				in = getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + uri : uri);
			} else if (uri.contains("://")) {
				in = new URL(uri).openStream();
			} else {
				in = new FileInputStream(uri);
			}
			// Alarm and notification get their own public folders. Every other type value,
			// ringtone included, falls to the ringtones folder.
			String directory = type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS
					: type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_RINGTONES;
			// URLUtil guesses the file name from the uri, so assets, URLs and file paths all go
			// through the same naming.
			String name = URLUtil.guessFileName(uri, null, null);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			// One IS_ flag is true only for the three known types; any other type value leaves all
			// three false.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri ringtoneUri;
			OutputStream out;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// From Android 10 on the MediaStore makes the file under RELATIVE_PATH (setting DATA
				// throws), and the audio is written through the new entry.
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
				ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				out = getContentResolver().openOutputStream(ringtoneUri);
			} else {
				// Below Android 10 the file is written straight into the public directory and its
				// absolute path goes into DATA. The result of mkdirs is not checked, so a missing
				// directory surfaces when the FileOutputStream opens.
				File dir = Environment.getExternalStoragePublicDirectory(directory);
				dir.mkdirs();
				File file = new File(dir, name);
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				ringtoneUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
				out = new FileOutputStream(file);
			}
			// The streams are closed whether the copy succeeds or fails, and a copy exception
			// still reaches the ERROR branch.
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
				out.close();
			}
			// Reached only after the whole copy completed without an exception.
			RingtoneManager.setActualDefaultRingtoneUri(this, type, ringtoneUri);
		} catch (Exception e) {
			e.printStackTrace();
			result = "ERROR";
		}
		// The action is the class prefix plus RINGTONE_SET or ERROR. Because the intent carries
		// the DEFAULT category, a receiver's filter must list that category to match.
		Intent broadcast = new Intent("com.mivorio.dev230557.app223248.SetRingtoneService." + result);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(broadcast);
	}
}
