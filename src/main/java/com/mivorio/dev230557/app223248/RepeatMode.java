/*
 * How playback repeats: not at all, the current track again, or the whole list.
 */
package com.mivorio.dev230557.app223248;

public enum RepeatMode {
    OFF,
    ONE_TRACK,
    ALL_TRACKS
}
