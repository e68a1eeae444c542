/*
 * Stores the inverse of GA's opt-out state as the analytics preference, using the manager's
 * application context; with a null context nothing is written.
 */
package com.mivorio.dev230557.app223248;

import com.google.analytics.tracking.android.GoogleAnalytics;

final class AnalyticsOptOutCallback implements GoogleAnalytics.AppOptOutCallback {
    final AnalyticsManager manager;
    
    AnalyticsOptOutCallback(AnalyticsManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void reportAppOptOut(boolean optedOut) {              				
    	boolean enabled = !optedOut;
    	Analytics.setAnalyticsEnabled(manager.appContext, enabled);
    }
}
