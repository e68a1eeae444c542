/*
 * Maps each MediaPlayer call to the set of player states in which it may be made, so a caller can
 * check the current state before calling.
 */
package com.mivorio.dev230557.app223248;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * MediaPlayer calls, each with the player states in which it is valid.
 */
public enum PlayerCommand {
    SET_DATA_SOURCE(PlayerState.IDLE),
    PREPARE(PlayerState.INITIALIZED, PlayerState.STOPPED),
    START(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED),
    PAUSE(PlayerState.STARTED, PlayerState.PAUSED),
    STOP(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.STOPPED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED),
    SEEK_TO(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED),
    GET_POSITION(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARED, PlayerState.STARTED,
            PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACK_COMPLETED),
    GET_DURATION(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.STOPPED,
            PlayerState.PLAYBACK_COMPLETED);

    final EnumSet<PlayerState> validStates;

    PlayerCommand(PlayerState... states) {
        // EnumSet.copyOf throws IllegalArgumentException when given an empty plain list, so each
        // constant must name at least one state.
        validStates = EnumSet.copyOf(Arrays.asList(states));
    }
}
