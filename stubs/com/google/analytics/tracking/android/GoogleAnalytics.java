// Stand-in for Google Analytics v2's GoogleAnalytics singleton, with only the members the app calls: one
// in-memory tracker per tracking id, and the app-level opt-out flag.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    public interface AppOptOutCallback {
        void reportAppOptOut(boolean optOut);
    }

    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    private boolean optOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void requestAppOptOut(AppOptOutCallback callback) {
        callback.reportAppOptOut(optOut);
    }

    public void setAppOptOut(boolean optOut) {
        this.optOut = optOut;
    }
}
