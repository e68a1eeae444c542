package com.mivorio.dev230557.app223248;

/**
 * Where a playlist came from.
 */
public enum PlaylistSource {
    AUTOMATIC,
    USER
}
