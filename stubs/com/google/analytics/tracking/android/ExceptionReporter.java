// Stand-in for Google Analytics v2's ExceptionReporter: an uncaught crash is kept as an "exception" hit on the
// tracker, dispatched, and then passed on to the handler that was installed before.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final GAServiceManager serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    public void uncaughtException(Thread thread, Throwable e) {
        tracker.hits.add("exception " + e + " in " + thread.getName());
        serviceManager.dispatch();
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
