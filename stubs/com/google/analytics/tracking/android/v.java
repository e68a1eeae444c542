// Stand-in for Google Analytics v2's GAServiceManager (obfuscated as com.google.analytics.tracking.android.v), with
// only the members the app calls: the dispatch period is kept; dispatch sends nothing, as hits stay in memory.
package com.google.analytics.tracking.android;

public class v {
    private static v instance;
    int dispatchPeriod;

    public static synchronized v a() {
        if (instance == null) instance = new v();
        return instance;
    }

    public void a(int seconds) {
        dispatchPeriod = seconds;
    }

    public void c() {
    }
}
