/*
 * Keeps the analytics preference and its checkbox in step with GA's opt-out state: an app that has
 * opted out stores false and unchecks the box, otherwise it stores true and checks it. The value
 * is committed to preferences before the checkbox is set.
 */
package com.mivorio.dev230557.app223248;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class AnalyticsOptOutListener implements GoogleAnalytics.AppOptOutCallback {
    final SharedPreferences prefs;
    final CheckBoxPreference enabledPref;
    
    AnalyticsOptOutListener(SharedPreferences prefs, CheckBoxPreference enabledPref) {
        this.prefs = prefs;
        this.enabledPref = enabledPref;
    }
    
    @Override
    public void reportAppOptOut(boolean optedOut) {              				
    	boolean newValue = optedOut == false;
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putBoolean("enable_analytics", newValue);
    	editor.commit();
    	enabledPref.setChecked(newValue);
    }
}
