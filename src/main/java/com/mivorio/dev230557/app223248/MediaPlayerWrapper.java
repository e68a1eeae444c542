/*
 * Wraps one MediaPlayer for AudioService and mirrors its state in the state field, updating it
 * after each call it makes and in the prepared, completion and error callbacks, which it then
 * passes on to the service. start, pause, getCurrentPosition and the seek methods first check that
 * PlayerCommand allows the current state; setDataSource, prepareAsync, reset and release call
 * through without a check. MediaPlayer needs setDataSource, then prepareAsync, then start once
 * onPrepared has run; reset returns to IDLE for a new source, and release ends the player.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.PowerManager;

import java.io.IOException;

/**
 * A MediaPlayer that keeps track of its state, so a call is only made where MediaPlayer allows it.
 */
final class MediaPlayerWrapper implements Seekable, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final AudioService service;
    /**
     * Starts as IDLE, matching a newly created MediaPlayer.
     */
    PlayerState state = PlayerState.IDLE;
    DataSourceType dataSourceType = DataSourceType.NONE;

    MediaPlayerWrapper(AudioService service, Context context) {
        this.service = service;
        mediaPlayer.setAudioStreamType(service.getStreamMode());
        // Keeps the CPU awake during playback, which needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    boolean supportsCommand(PlayerCommand command) {
        return command.validStates.contains(state);
    }

    void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
        dataSourceType = DataSourceType.PATH_OR_URL;
        state = PlayerState.INITIALIZED;
    }

    void setDataSource(AssetFileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // The caller's descriptor is closed here, so it must not be used after this call.
        fd.close();
        dataSourceType = DataSourceType.FILE_DESCRIPTOR;
        state = PlayerState.INITIALIZED;
    }

    void prepareAsync() {
        mediaPlayer.prepareAsync();
        // Stays PREPARING until onPrepared or onError changes it.
        state = PlayerState.PREPARING;
    }

    void start() {
        if (supportsCommand(PlayerCommand.START)) {
            mediaPlayer.start();
            state = PlayerState.STARTED;
        }
    }

    void pause() {
        if (supportsCommand(PlayerCommand.PAUSE)) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    void reset() {
        mediaPlayer.reset();
        state = PlayerState.IDLE;
        dataSourceType = DataSourceType.NONE;
    }

    void release() {
        mediaPlayer.release();
        state = PlayerState.RELEASED;
    }

    void setVolume(float volume) {
        // RELEASED and ERROR are the only states in which the volume is skipped; the same value
        // goes to both channels.
        if (state != PlayerState.RELEASED && state != PlayerState.ERROR) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    int getCurrentPosition() {
        // -1 means the current state does not allow a position query.
        return supportsCommand(PlayerCommand.GET_POSITION) ? mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public boolean isSeekable(long seekPosition) {
        // For example, with a duration of 180000 ms a seek to 180000 passes and 180001 does not.
        return supportsCommand(PlayerCommand.SEEK_TO) && seekPosition >= 0
                && seekPosition <= mediaPlayer.getDuration();
    }

    @Override
    public void seekTo(long seekPosition) {
        if (supportsCommand(PlayerCommand.SEEK_TO)) {
            // MediaPlayer.seekTo takes int milliseconds, so the long is narrowed.
            mediaPlayer.seekTo((int) seekPosition);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = PlayerState.PREPARED;
        service.onPrepared(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = PlayerState.PLAYBACK_COMPLETED;
        service.onCompletion(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = PlayerState.ERROR;
        // The service's answer goes back to MediaPlayer; false makes MediaPlayer also call
        // onCompletion, which then sets PLAYBACK_COMPLETED.
        return service.onError(mp, what, extra);
    }
}
