// Stand-in for Google Analytics v2's GoogleAnalytics singleton (obfuscated as com.google.analytics.tracking.android.ap),
// with only the members the app calls: one in-memory tracker per tracking id, and the app-level opt-out flag.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ap {
    private static ap instance;
    private final Map<String, bn> trackers = new HashMap<String, bn>();
    private boolean optOut;

    public static synchronized ap a(Context context) {
        if (instance == null) instance = new ap();
        return instance;
    }

    public synchronized bn a(String trackingId) {
        bn tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new bn();
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void a(as callback) {
        callback.a(optOut);
    }

    public void b(boolean optOut) {
        this.optOut = optOut;
    }
}
