// Stand-in for Google Analytics v2's AppOptOutCallback (obfuscated as com.google.analytics.tracking.android.as).
package com.google.analytics.tracking.android;

public interface as {
    void a(boolean optedOut);
}
