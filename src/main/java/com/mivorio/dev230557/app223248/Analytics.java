/*
 * Routes screen views and events to up to three trackers chosen by static flags: Google Analytics
 * through EasyTracker, the app's AnalyticsManager, and a third-party hook that only reads
 * PlaceholderHolder. The user's choice is stored as the boolean "enable_analytics" in the default
 * shared preferences. setupPreferences connects that checkbox to the matching opt-out callback and
 * change listener.
 */
package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

public final class Analytics {
	static void trackScreen(String screenName) {
		if (gaEnabled) {
			EasyTracker.getTracker().sendView(screenName);
		}
	}
	
	static void trackEvent(String category, String action, String label) {
		if (gaEnabled) {
			EasyTracker.getTracker().sendEvent(category, action, label, null);
		}
	}
	
	/**
	 * Does nothing for a null context. commit writes synchronously, so the value is saved by the
	 * time the call returns.
	 */
	static void setAnalyticsEnabled(Context context, boolean enabled) {
		if (context != null) {
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        if (prefs != null) {      
	        	SharedPreferences.Editor editor = prefs.edit();
	        	editor.putBoolean("enable_analytics", enabled);
	        	editor.commit();
	        }
		}
	}

	static void setupPreferences(SherlockPreferenceActivity activity) {
		// The preference screen is added only when at least one tracker is on, so with every flag
		// off no checkbox appears.
		if (isAnyTrackingEnabled()) {
			activity.addPreferencesFromResource(R.xml.analytics_prefs);
	
			CheckBoxPreference enabledPref = (CheckBoxPreference) activity.findPreference("enable_analytics");
			if (enabledPref != null) {
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		        if (prefs != null) {          		        	
		        	GoogleAnalytics.AppOptOutCallback callback = new AnalyticsOptOutListener(prefs, enabledPref);

		        	// Custom tracking takes precedence; the third-party branch runs only when
		        	// custom tracking is off.
		        	if (customTrackingEnabled) {
		        		AnalyticsManager.getInstance().setOptOutListener(callback);
			        	enabledPref.setOnPreferenceChangeListener(new AnalyticsPrefChangeListener());
		        	} else if (thirdPartyEnabled) {
		        		PlaceholderToken token = PlaceholderHolder.token;
			        	enabledPref.setOnPreferenceChangeListener(new ThirdPartyPrefChangeListener());
		        	}
		        }
			}
		}
	}
	
	/**
	 * Fixed switches, one per tracker; with these values only the Google Analytics calls do any
	 * work.
	 */
	private static boolean gaEnabled = true;
	private static boolean customTrackingEnabled = false;
	private static boolean thirdPartyEnabled = false;
	 
	static void initTrackers(Context context) {
		if (gaEnabled) {
			EasyTracker.getInstance().setContext(context);
		}
		if (customTrackingEnabled) {
			AnalyticsManager.getInstance().initialize(context);
		}
		if (thirdPartyEnabled) {
			PlaceholderToken token = PlaceholderHolder.token;
		}
	}

	static void ensureTrackerReady() {
		if (thirdPartyEnabled) {
			// only reads the holder, which loads its class
			PlaceholderToken token = PlaceholderHolder.token;
		}
	}
	
	/**
	 * Starts activity tracking in EasyTracker and logs the activity name as a custom screen view.
	 */
	static void reportActivityStart(Activity activity, String activityName) {
		if (gaEnabled) {
			EasyTracker.getInstance().activityStart(activity);
		}
		if (customTrackingEnabled) {
			AnalyticsManager.getInstance()
				.trackView(activityName);
		}
		if (thirdPartyEnabled) {
			PlaceholderToken token = PlaceholderHolder.token;
		}
	}

	static void reportActivityStop(Activity activity) {
		if (gaEnabled) {
			EasyTracker.getInstance().activityStop(activity);
		}
		if (customTrackingEnabled) {
			AnalyticsManager.getInstance()
				.trackEmptyEvent();
		}
		if (thirdPartyEnabled) {
			PlaceholderToken token = PlaceholderHolder.token;
		}
	}

	static void trackCustomEvent(String category, String action, String label) {
		if (customTrackingEnabled) {
			AnalyticsManager.getInstance()
				.trackEvent(category, action, label, null);
		}
	}

	/**
	 * Sends one event to both GA and the custom tracker, each gated by its own flag, and then runs
	 * the third-party hook.
	 */
	static void trackEventAll(String category, String action, String label) {
		trackEvent(category, action, label);
		trackCustomEvent(category, action, label);
		ensureTrackerReady();
	}

	/**
	 * All ad events share the category "AdMob" and a null label; the custom tracker replaces a
	 * null label with the package name.
	 */
	static void trackAdClicked() {
		trackEventAll("AdMob", "Clicked", null);
	}

	static void trackAdReceived() {
		trackEventAll("AdMob", "Received", null);
	}

	static void trackAdFailed() {
		trackEventAll("AdMob", "Failed (Nothing Received)", null);
	}

	static void trackCustomScreen(String screenName) {
		if (customTrackingEnabled) {
			AnalyticsManager.getInstance()
				.trackScreen(screenName);
		}
	}
	
	/**
	 * Returns true when the key has never been written, and false for a null context.
	 */
	static boolean isAnalyticsEnabled(Context context) {
		boolean result = false;
		if (context != null) {
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        if (prefs != null) {          
	        	result = prefs.getBoolean("enable_analytics", true);
	        }
		}
		return result;
	}

	static boolean isAnyTrackingEnabled() {
		return gaEnabled || customTrackingEnabled || thirdPartyEnabled;
	}
}
