// Stand-in for Google Analytics v2's Tracker, with only the members the app calls. Hits are not sent: they
// are kept in memory, in order, in the public list hits, as "view <screen>",
// "event <category>/<action>/<label>/<value>" or "exception <description>".
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    boolean anonymizeIp;
    String appVersion;

    public void setAnonymizeIp(boolean anonymizeIp) {
        this.anonymizeIp = anonymizeIp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        hits.add("event " + category + "/" + action + "/" + label + "/" + value);
    }

    public void sendView(String screenName) {
        hits.add("view " + screenName);
    }
}
