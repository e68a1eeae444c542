// Stand-in for Google Analytics v2's ExceptionReporter (obfuscated as com.google.analytics.tracking.android.s):
// an uncaught crash is kept as an "exception" hit on the tracker, dispatched, and then passed on to the
// handler that was installed before.
package com.google.analytics.tracking.android;

import android.content.Context;

public class s implements Thread.UncaughtExceptionHandler {
    private final bn tracker;
    private final v serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    public s(bn tracker, v serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    public void uncaughtException(Thread thread, Throwable e) {
        tracker.hits.add("exception " + e + " in " + thread.getName());
        serviceManager.c();
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
