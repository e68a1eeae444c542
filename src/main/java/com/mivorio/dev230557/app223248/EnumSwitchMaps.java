/*
 * Holds lookup tables that turn the ordinals of PlaylistStatus, PlaybackState and RepeatMode into
 * small case numbers starting at 1, so switch statements elsewhere can branch on a plain int. Each
 * table is sized to the enum's current number of constants, and any constant not listed keeps 0.
 */
package com.mivorio.dev230557.app223248;

final class EnumSwitchMaps {
  static final int[] errorKind = new int[PlaylistStatus.values().length];
  static final int[] playbackState;
  static final int[] repeatMode;

  static {
    // Each assignment has its own try block, so a missing enum constant raises NoSuchFieldError,
    // which is caught and ignored. That slot stays 0 while the rest of the table still fills.
    try {
      errorKind[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      errorKind[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      errorKind[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    playbackState = new int[PlaybackState.values().length];
    try {
      playbackState[PlaybackState.Preparing.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      playbackState[PlaybackState.Stopped.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      playbackState[PlaybackState.Playing.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      playbackState[PlaybackState.Paused.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }

    repeatMode = new int[RepeatMode.values().length];
    try {
      repeatMode[RepeatMode.OFF.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      repeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      repeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
