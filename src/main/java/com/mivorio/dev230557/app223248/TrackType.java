package com.mivorio.dev230557.app223248;

/**
 * Kind of a playlist track, parsed from the Radio13023_track_types strings.
 */
public enum TrackType {
    FILE,
    STREAM,
    ASSET;

    boolean isLiveStream() {
        return this == STREAM;
    }

    /**
     * Matching ignores case. Unknown, empty or null names fall back to FILE.
     */
    static TrackType parse(String name) {
        for (TrackType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return FILE;
    }
}
