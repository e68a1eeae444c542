// Stand-in for Google Analytics v2's EasyTracker, with only the members the app calls. Nothing is sent
// anywhere: activityStart gives its tracker a screen-view hit named after the activity, as EasyTracker does,
// and the tracker keeps its hits in memory.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
    private static EasyTracker instance;
    private static final Tracker tracker = new Tracker();
    private Context context;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) instance = new EasyTracker();
        return instance;
    }

    public void setContext(Context context) {
        if (context != null) this.context = context.getApplicationContext();
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        tracker.sendView(activity.getClass().getCanonicalName());
    }

    public void activityStop(Activity activity) {
        GAServiceManager.getInstance().dispatch();
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
