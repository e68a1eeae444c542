// Stand-in for Google Analytics v2's EasyTracker (obfuscated as com.google.analytics.tracking.android.n), with
// only the members the app calls. Nothing is sent anywhere: a(Activity) [activityStart] gives its tracker a
// screen-view hit named after the activity, as EasyTracker does, and the tracker keeps its hits in memory.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class n {
    private static n instance;
    private final bn tracker = new bn();
    private Context context;

    public static synchronized n a() {
        if (instance == null) instance = new n();
        return instance;
    }

    public void a(Context context) {
        if (context != null) this.context = context.getApplicationContext();
    }

    public void a(Activity activity) {
        a((Context) activity);
        tracker.c(activity.getClass().getCanonicalName());
    }

    public void b(Activity activity) {
        v.a().c();
    }

    public bn b() {
        return tracker;
    }
}
