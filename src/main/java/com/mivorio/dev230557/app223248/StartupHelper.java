package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Runs at the end of every screen's onCreate: on the app's very first start it shows the startup
 * dialog (id 0, built by DialogFactory); the preference below remembers that it was shown.
 */
final class StartupHelper {
	static final String PREF_STARTUP_DIALOG_SHOWN = "startup_dialog_shown";

	private StartupHelper() {
	}

	static void init(Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (!prefs.getBoolean(PREF_STARTUP_DIALOG_SHOWN, false)) {
			// commit() writes before the dialog is shown, so later screens find the flag set and
			// skip the dialog.
			prefs.edit().putBoolean(PREF_STARTUP_DIALOG_SHOWN, true).commit();
			activity.showDialog(0);
		}
	}
}
