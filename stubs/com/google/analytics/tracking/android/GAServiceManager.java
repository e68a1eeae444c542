// Stand-in for Google Analytics v2's GAServiceManager, with only the members the app calls: the dispatch
// period is kept; dispatch sends nothing, as hits stay in memory.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static GAServiceManager instance;
    int dispatchPeriod;

    public static synchronized GAServiceManager getInstance() {
        if (instance == null) instance = new GAServiceManager();
        return instance;
    }

    public void setDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    /**
     * Sends nothing here, unlike the real one, which uploads queued hits.
     */
    public void dispatch() {
    }
}
