package com.mivorio.dev230557.app223248;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a web screen's loading flag and its refresh-item spinner in step with the page load.
 * This one drives Facebook21975; the Website clients override setLoading for their screens.
 */
class BrowserWebViewClient extends WebViewClient {
	/**
	 * The screen whose loading flag and spinner this client sets.
	 */
	private final Facebook21975 activity;

	BrowserWebViewClient(Facebook21975 activity) {
		this.activity = activity;
	}

	/**
	 * The flag is set before the spinner changes, so the two stay in step.
	 */
	void setLoading(boolean loading) {
		activity.loading = loading;
		if (loading) {
			activity.showLoading();
		} else {
			activity.hideLoading();
		}
	}

	/**
	 * Each page load sets the flag to true at its start.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		setLoading(true);
	}

	/**
	 * Each finished load sets the flag to false and hides the spinner.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		setLoading(false);
	}
}
