/*
 * Holds the AudioManager and one focus listener, so that requesting and abandoning focus use the
 * same listener. Both calls report whether the system granted the request.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up audio focus through AudioManager.
 */
final class AudioFocusHelper {
    private final AudioManager audioManager;
    /**
     * Abandoning only matches a request made with this same listener object.
     */
    private final AudioManager.OnAudioFocusChangeListener listener;

    AudioFocusHelper(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    boolean requestFocus(int streamType) {
        // Asks for lasting focus (AUDIOFOCUS_GAIN). It returns true only when focus is granted at
        // once.
        return audioManager.requestAudioFocus(listener, streamType, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    boolean abandonFocus() {
        return audioManager.abandonAudioFocus(listener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
