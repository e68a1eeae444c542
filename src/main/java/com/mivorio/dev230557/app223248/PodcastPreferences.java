/*
 * Reads the audio player type from the default shared preferences.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Audio playback preferences.
 */
final class PodcastPreferences {
    private PodcastPreferences() {
    }

    static PlayerType getPlayerType(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("player_type", PlayerType.STREAM.name());
        // Gives STREAM when the preference is unset; a stored name that is not a PlayerType makes
        // valueOf throw.
        return PlayerType.valueOf(name);
    }
}
