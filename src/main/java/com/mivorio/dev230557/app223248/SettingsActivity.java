/*
 * Builds the preference screen through Analytics and reports the screen's start and stop to
 * Analytics under the name "Settings".
 */
package com.mivorio.dev230557.app223248;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Settings screen opened from the common menu; holds the analytics opt-out.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the preference activity is set up before preferences are
		// added to it.
		Analytics.setupPreferences(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.reportActivityStart(this, "Settings");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.reportActivityStop(this);
	}
}
