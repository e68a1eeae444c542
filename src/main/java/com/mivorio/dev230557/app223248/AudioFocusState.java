package com.mivorio.dev230557.app223248;

/**
 * Audio focus held by the audio service.
 */
public enum AudioFocusState {
    NoFocusNoDuck,
    /**
     * AudioService keeps playing at volume 0.1 in this state.
     */
    NoFocusCanDuck,
    Focused
}
