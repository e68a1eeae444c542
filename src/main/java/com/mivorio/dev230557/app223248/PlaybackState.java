package com.mivorio.dev230557.app223248;

/**
 * States of the audio service; the name travels in the STATE_CHANGED broadcast.
 */
public enum PlaybackState {
    /**
     * Constant names travel as text, so renaming one changes the broadcast value.
     */
    Stopped,
    Preparing,
    Playing,
    Paused
}
