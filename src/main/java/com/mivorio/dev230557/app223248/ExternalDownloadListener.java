package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * A web page's download is handed to an app that can open it; the user is told when none can.
 */
class ExternalDownloadListener implements DownloadListener {
	private final Activity activity;

	ExternalDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType is used because setData and setType each clear the other.
		intent.setDataAndType(Uri.parse(url), mimetype);
		try {
			// The app never fetches the file itself; the receiving app downloads it.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_download_app, Toast.LENGTH_LONG).show();
		}
	}
}
