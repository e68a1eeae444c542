package com.mivorio.dev230557.app223248;

import java.util.List;

/**
 * Orders the AppScore list by the UsageEntry history.
 */
interface AppRanker {
    /**
     * Returns nothing, so the new order is written into the activities list itself.
     */
    void rerank(List activities, List usageEntries);
}
