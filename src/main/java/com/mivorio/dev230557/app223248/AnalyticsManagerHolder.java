/*
 * Creates the single AnalyticsManager when this class is first loaded.
 */
package com.mivorio.dev230557.app223248;

final class AnalyticsManagerHolder {
    public static final AnalyticsManager instance = new AnalyticsManager();
}
