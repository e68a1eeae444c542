package com.mivorio.dev230557.app223248;

import android.preference.Preference;

import com.google.analytics.tracking.android.GAServiceManager;

/**
 * Same ordering as AnalyticsPrefChangeListener, but the opt-out step only reads the placeholder
 * token.
 */
final class ThirdPartyPrefChangeListener implements Preference.OnPreferenceChangeListener {
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a Boolean; anything else throws when cast.
		boolean disabledNow = !(Boolean) newValue;
		if (disabledNow) {
			// looks like we will be disabled.  log the event
			// before that happens.
			Analytics.trackEventAll("Analytics", "Disabled in Prefs", null);
			// Dispatches queued hits now, so the "Disabled" event leaves while tracking is still
			// on.
			GAServiceManager.getInstance().dispatch();
		}
							
		PlaceholderToken token = PlaceholderHolder.token;
		
		if (disabledNow == false) {
			// if we're opting in now, then log the event
			// after we actually opt back in.
			Analytics.trackEventAll("Analytics", "Enabled in Prefs", null);
		}
		
		// Returning true lets the preference store the new value in either direction.
		return true;
	}	
}
