/*
 * Contract for a source that checks and moves to a seek position.
 */
package com.mivorio.dev230557.app223248;

public interface Seekable {
    boolean isSeekable(long seekPosition);

    void seekTo(long seekPosition);
}
