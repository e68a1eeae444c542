/*
 * Ten states; values() and ordinal() follow the declaration order below.
 */
package com.mivorio.dev230557.app223248;

/**
 * Player states.
 */
public enum PlayerState {
    IDLE,
    ERROR,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    STOPPED,
    PLAYBACK_COMPLETED,
    PAUSED,
    RELEASED
}
