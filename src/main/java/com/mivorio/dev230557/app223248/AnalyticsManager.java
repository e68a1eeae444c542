/*
 * Wraps a single Google Analytics tracker that is shared through getInstance. initialize builds
 * the tracker from the application context only while debugEnabled is set. On the first call that
 * has a tracker, it also registers an opt-out callback, sets the dispatch period and installs a
 * crash reporter. Each send method does nothing until the tracker exists and debugEnabled is set.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;

import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsManager {
	private GoogleAnalytics googleAnalytics;
	private Tracker gaTracker;
	
	Context appContext;
	
	public static AnalyticsManager getInstance() { 
        return AnalyticsManagerHolder.instance;
    }
 
    AnalyticsManager() {        
    }
    
    public void initialize(Context context) {
    	// Read before appContext is assigned, so the one-time setup below runs only on the first
    	// successful call and the exception reporter is not chained twice.
    	boolean initNeeded = appContext == null;
    	if (context != null && debugEnabled) {
    		appContext = context.getApplicationContext();
    		String trackingId = "YOUR_GA_TRACKING_ID";
    		googleAnalytics = GoogleAnalytics.getInstance(context);
    		gaTracker = googleAnalytics.getTracker(trackingId);
    		gaTracker.setAnonymizeIp(true);
    		String appVer = "3.2.9 (Free)";
    		gaTracker.setAppVersion(appVer);
    	}

    	if (initNeeded && gaTracker != null) {
    		setOptOutListener(new AnalyticsOptOutCallback(this));
			GAServiceManager.getInstance().setDispatchPeriod(300);
    		
    		// Now that we are ready, set up the uncaught exception reporter.
            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The new reporter wraps the previous default handler, so the existing crash handling
            // still runs after the report.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(gaTracker, GAServiceManager.getInstance(), previousHandler, appContext));
    	}
    }

    private static boolean debugEnabled = false;

	public void setOptOutListener(GoogleAnalytics.AppOptOutCallback callback) {
		if (googleAnalytics != null)
    		googleAnalytics.requestAppOptOut(callback);
	}

	public void trackView(String activityName) {
    	trackScreen(activityName);
    }

    /**
     * Sends an event with an empty category, action and label and a value of 0.
     */
    public void trackEmptyEvent() {
		trackEvent("", "", "", 0L);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		if (gaTracker != null && debugEnabled) {
			if (label == null)
				label = "com.mivorio.dev230557.app223248";
	        gaTracker.sendEvent(category, action, label, value);
		}
    }
	
	public void trackScreen(String screenName) {
		if (gaTracker != null && debugEnabled)
			gaTracker.sendView(screenName);
    }
	
	public void setOptOut(boolean optOut) {
		if (googleAnalytics != null)
			googleAnalytics.setAppOptOut(optOut);
	}
}
