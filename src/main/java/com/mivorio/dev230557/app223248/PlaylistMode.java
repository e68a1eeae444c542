/*
 * The play order that Playlist.moveToNext follows: the next index, or a random one.
 */
package com.mivorio.dev230557.app223248;

public enum PlaylistMode {
    SEQUENTIAL,
    SHUFFLE
}
