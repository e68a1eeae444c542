package com.mivorio.dev230557.app223248;

import android.content.Context;

import com.google.analytics.tracking.android.ap;
import com.google.analytics.tracking.android.as;
import com.google.analytics.tracking.android.bn;
import com.google.analytics.tracking.android.s;
import com.google.analytics.tracking.android.v;

/**
 * Process-wide singleton created through AnalyticsManagerHolder, which loads its instance on first
 * getInstance call.
 */
public final class AnalyticsManager {
	private ap tracker;
	private bn gaTracker;
	
	Context appContext;
	
	public static AnalyticsManager getInstance() { 
        return AnalyticsManagerHolder.instance;
    }
 
    private AnalyticsManager() {        
    }

    AnalyticsManager(byte unused) {
        this();
    }
    
    public void initialize(Context context) {
    	// Read before appContext is set, so the listener and crash handler below are installed
    	// only on the first call.
    	boolean initNeeded = appContext == null;
    	// With debugEnabled false nothing is created, gaTracker stays null and every track call
    	// does nothing.
    	if (context != null && debugEnabled) {
    		appContext = context.getApplicationContext();
    		String trackingId = "YOUR_GA_TRACKING_ID";
    		tracker = ap.a(context);
    		gaTracker = tracker.a(trackingId);
    		gaTracker.a(true);
    		String appVer = "3.2.9 (Free)";
    		gaTracker.b(appVer);
    	}

    	if (initNeeded && gaTracker != null) {
    		as proxyOptOutCallback = new AnalyticsOptOutCallback(this);
    		setOptOutListener(proxyOptOutCallback);
			v tracker = v.a();
    		tracker.a(300);
    		
    		// Now that we are ready, set up the uncaught exception reporter.
            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new s(gaTracker, v.a(), previousHandler, appContext));
    	}
    }

    /**
     * Both initialize and the track methods check this, so it has to be true for any custom
     * tracking to happen.
     */
    private static boolean debugEnabled = false;

	public void setOptOutListener(as callback) {
		if (tracker != null)
    		tracker.a(callback);
	}

	public void trackView(String activityName) {
    	trackScreen(activityName);
    }

    public void trackEmptyEvent() {
		trackEvent("", "", "", 0L);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		if (gaTracker != null && debugEnabled) {
			// A null label is replaced by the package name, so events always carry some label.
			if (label == null)
				label = "com.mivorio.dev230557.app223248";
	        gaTracker.a(category, action, label, value);
		}
    }
	
	public void trackScreen(String screenName) {
		if (gaTracker != null && debugEnabled)
			gaTracker.c(screenName);
    }
	
	public void setOptOut(boolean optOut) {
		if (tracker != null)
			tracker.b(optOut);
	}
}
