package com.mivorio.dev230557.app223248;

import android.content.pm.ResolveInfo;

/**
 * One activity that takes the share intent, with its usage weight; sorts highest weight first.
 */
final class AppScore implements Comparable {
    final ResolveInfo resolveInfo;
    float weight;

    /**
     * weight starts at 0 until a ranker sets it.
     */
    AppScore(ActivityChooserModel model, ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final int compareTo(Object other) {
        // The arguments are swapped so that higher weights sort first.
        return Float.compare(((AppScore) other).weight, weight);
    }
}
