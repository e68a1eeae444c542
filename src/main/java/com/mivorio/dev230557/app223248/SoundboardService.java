/*
 * A soundboard variant of AudioService whose playback hooks are all empty. Start commands are
 * dispatched by Intent action string to the inherited play, pause, skip, stop, rewind or URL
 * handlers. Each action getter returns a fixed string in the soundboard namespace. Once the
 * MediaPlayer is prepared, the state becomes Playing, the status text is updated and the player
 * starts. A play request while already playing first rewinds the current sound to zero.
 */
package com.mivorio.dev230557.app223248;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService {

    /**
     * Final and empty, so base-class callbacks for track start, stop, pause, completion, position
     * and resume have no effect here.
     */
    @Override
    protected final void onTrackStart(String url) {
    }

    @Override
    protected final void onStopped() {
    }

    @Override
    protected final void onPaused() {
    }

    @Override
    protected final void onCompleted() {
    }

    @Override
    protected final void onTrackPosition(String url, long seekPosition) {
    }

    @Override
    protected final void onResumed() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The state is marked Playing before the player starts, so code reading it during start
        // already sees Playing.
        setPlaybackState(PlaybackState.Playing);
        setStatusText(getCurrentTitle() + " (playing)");
        startPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // Actions that match none of these branches are ignored. START_NOT_STICKY means Android
        // will not recreate a killed service unless start intents are still pending.
        if (action.equals(getPlayAction())) {
            playFromIntent(intent);
        } else if (action.equals(getPauseAction())) {
            pause();
        } else if (action.equals(getSkipAction())) {
            skip();
        } else if (action.equals(getStopAction())) {
            stop();
        } else if (action.equals(getRewindAction())) {
            rewind();
        } else if (action.equals("com.mivorio.dev230557.app223248.soundboard.action.URL")) {
            handleUrlIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public final String getPlayAction() {
        return "com.mivorio.dev230557.app223248.soundboard.action.PLAY";
    }

    @Override
    public final String getPauseAction() {
        return "com.mivorio.dev230557.app223248.soundboard.action.PAUSE";
    }

    @Override
    public final String getStopAction() {
        return "com.mivorio.dev230557.app223248.soundboard.action.STOP";
    }

    @Override
    public final String getSkipAction() {
        return "com.mivorio.dev230557.app223248.soundboard.action.SKIP";
    }

    @Override
    public final String getRewindAction() {
        return "com.mivorio.dev230557.app223248.soundboard.action.REWIND";
    }

    @Override
    final void playFromIntent(Intent intent) {
        // a sound that is already playing restarts from the beginning
        if (playbackState == PlaybackState.Playing) {
            // The player may be null or unable to seek, in which case the base class handles the
            // intent without rewinding.
            if (player != null && player.supportsCommand(PlayerCommand.SEEK_TO)) {
                player.seekTo(0);
            }
        }
        super.playFromIntent(intent);
    }

    @Override
    final void requestAudioFocus() {
        // Focus is requested only when it is not already held, and the state changes only if the
        // helper reports success.
        if (audioFocusState != AudioFocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus(3)) {
            audioFocusState = AudioFocusState.Focused;
        }
    }

    @Override
    final int getServiceType() {
        return 1;
    }

    @Override
    final int getStreamMode() {
        return 2;
    }
}
