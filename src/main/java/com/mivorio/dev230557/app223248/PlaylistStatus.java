package com.mivorio.dev230557.app223248;

/**
 * Status of the playlist manager; the name is kept in its preferences and sent with its broadcasts.
 */
public enum PlaylistStatus {
    /**
     * Constants are stored and sent by name, so renaming one breaks values already saved or in
     * flight.
     */
    UNKNOWN,
    LOADING,
    FRESH,
    STALE,
    NOT_FOUND,
    ERROR_LOADING,
    CANCELLED_LOADING,
    EXPANDING,
    EXPANDED,
    ERROR_EXPANDING,
    CANCELLED_EXPANDING,
    SAVING,
    SAVED,
    ERROR_SAVING
}
