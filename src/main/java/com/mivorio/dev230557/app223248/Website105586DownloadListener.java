package com.mivorio.dev230557.app223248;

/**
 * Website105586's downloads go to another app, as ExternalDownloadListener does it.
 */
final class Website105586DownloadListener extends ExternalDownloadListener {

	Website105586DownloadListener(Website105586 activity) {
		super(activity);
	}
}
