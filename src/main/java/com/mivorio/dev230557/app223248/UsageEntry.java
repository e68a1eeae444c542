/*
 * Value object whose equality lets ReadHistoryTask's LinkedHashSet drop a record read from the
 * file when the same record is already held in memory.
 */
package com.mivorio.dev230557.app223248;

import android.content.ComponentName;

/**
 * One recorded choice of an activity: which one, when, and how much it counts.
 */
final class UsageEntry {
    final ComponentName component;
    final long time;
    final float weight;

    UsageEntry(ComponentName component, long time, float weight) {
        this.component = component;
        this.time = time;
        this.weight = weight;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof UsageEntry)) return false;
        UsageEntry other = (UsageEntry) o;
        // Equal only when component, time and weight all match; weight is compared with ==, so a
        // NaN weight never matches.
        return component.equals(other.component) && time == other.time && weight == other.weight;
    }

    @Override
    public final int hashCode() {
        // Weight is left out of the hash, which still agrees with equals. The long time is cut to
        // its low 32 bits.
        return component.hashCode() * 31 + (int) time;
    }
}
