package com.mivorio.dev230557.app223248;

/**
 * Website104587's downloads go to another app, as ExternalDownloadListener does it.
 */
final class Website104587DownloadListener extends ExternalDownloadListener {

	Website104587DownloadListener(Website104587 activity) {
		// All behavior comes from ExternalDownloadListener; only the activity type differs.
		super(activity);
	}
}
