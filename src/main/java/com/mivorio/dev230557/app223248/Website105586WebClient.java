/*
 * Copies each load-state change into the activity's flag and shows the spinner while a page loads,
 * hiding it otherwise.
 */
package com.mivorio.dev230557.app223248;

/**
 * BrowserWebViewClient for Website105586: its loadingInProgress flag and progress spinner.
 */
final class Website105586WebClient extends BrowserWebViewClient {
	private final Website105586 activity;

	Website105586WebClient(Website105586 activity) {
		// Passes null to the base class and keeps the activity for setLoading.
		super(null);
		this.activity = activity;
	}

	@Override
	void setLoading(boolean loading) {
		activity.loadingInProgress = loading;
		if (loading) {
			activity.showProgress();
		} else {
			activity.hideProgress();
		}
	}
}
