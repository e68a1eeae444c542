/*
 * Mirrors the page's load state into the activity: the flag changes on every call, and the spinner
 * shows while loading and hides afterwards.
 */
package com.mivorio.dev230557.app223248;

/**
 * BrowserWebViewClient for Website104587: its loadingInProgress flag and progress spinner.
 */
final class Website104587WebClient extends BrowserWebViewClient {
	private final Website104587 activity;

	Website104587WebClient(Website104587 activity) {
		// Passes null to the base class; the activity is kept here for use in setLoading.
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
