/*
 * A started and bound service that plays the current track of a Playlist through
 * MediaPlayerWrapper. onStartCommand maps action strings to play, pause, stop, skip, previous and
 * rewind. playCurrentTrack requests focus, sets the source and prepares asynchronously, and
 * onPrepared starts playback. Each state change goes through setPlaybackState, which mirrors the
 * state into the playlist and broadcasts it. At the end of a track, onCompleted moves the playlist
 * on, and a stop that leaves the Playing or Paused state ends the service. Audio focus changes
 * lower the volume (duck), restore it or pause playback.
 */
package com.mivorio.dev230557.app223248;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the tracks of a playlist with MediaPlayer, holds audio focus while it plays and tells its
 * clients what happens by broadcast (STATE_CHANGED, NOW_PLAYING_TEXT_CHANGED, POSITION_CHANGED,
 * TRACK_CHANGED, ERROR). Driven by the PLAY, PAUSE, STOP, NEXT and PREVIOUS actions.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    MediaPlayerWrapper player;
    AudioFocusHelper audioFocusHelper;
    /**
     * Kept in step with the focus helper: set to Focused only when a request is granted, and reset
     * when stop gives focus up.
     */
    AudioFocusState audioFocusState = AudioFocusState.NoFocusNoDuck;
    /**
     * Changed through setPlaybackState so that the playlist and the broadcast listeners stay in
     * sync.
     */
    PlaybackState playbackState = PlaybackState.Stopped;
    private Playlist playlist;
    /**
     * The track loaded in the player. It is null after stop, and several methods treat null as
     * "nothing loaded".
     */
    private AudioItem currentItem;
    private String statusText = "";
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayerType playbackMode = PlayerType.STREAM;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayerWrapper(this, getApplicationContext());
        audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        // Releases the player and hands back focus when the service is destroyed.
        player.release();
        audioFocusHelper.abandonFocus();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing except return START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if (getPlayAction().equals(action)) {
            playFromIntent(intent);
        } else if (getPauseAction().equals(action)) {
            pause();
        } else if (getStopAction().equals(action)) {
            stop();
        } else if (getSkipAction().equals(action)) {
            // The skip action is the same string as NEXT, so NEXT intents move to the next track.
            skip();
        } else if (getPreviousAction().equals(action)) {
            previous();
        } else if (getRewindAction().equals(action)) {
            rewind();
        }
        // The system will not restart the service by itself after killing it.
        return START_NOT_STICKY;
    }

    public String getPlayAction() {
        return "com.mivorio.dev230557.app223248.audio.action.PLAY";
    }

    public String getPauseAction() {
        return "com.mivorio.dev230557.app223248.audio.action.PAUSE";
    }

    public String getStopAction() {
        return "com.mivorio.dev230557.app223248.audio.action.STOP";
    }

    public String getNextAction() {
        return "com.mivorio.dev230557.app223248.audio.action.NEXT";
    }

    public String getPreviousAction() {
        return "com.mivorio.dev230557.app223248.audio.action.PREVIOUS";
    }

    /** Skipping is moving on to the next track. */
    public String getSkipAction() {
        return getNextAction();
    }

    public String getRewindAction() {
        return "com.mivorio.dev230557.app223248.audio.action.REWIND";
    }

    /** Plays the track at TRACK_INDEX, or resumes or starts the current track when it is -1 or already current. */
    void playFromIntent(Intent intent) {
        // Play requests are ignored until a playlist has been set.
        if (playlist == null) {
            return;
        }
        int index = intent.getIntExtra("com.mivorio.dev230557.app223248.extra.TRACK_INDEX", -1);
        // For example, index -1 with the playlist's current item loaded counts as current. Index 3
        // while track 1 is loaded does not.
        boolean current = (index == -1 || index == playlist.getCurrentTrackIndex())
                && currentItem != null && currentItem == playlist.getCurrentItem();
        // Resuming a paused current track skips preparing. It only starts the player again.
        if (current && playbackState == PlaybackState.Paused) {
            requestAudioFocus();
            startPlayer();
            setPlaybackState(PlaybackState.Playing);
            onResumed();
        } else if (!current || playbackState == PlaybackState.Stopped) {
            // A valid index is used. Otherwise playback falls back to the first track only when
            // the playlist has no current item.
            if (playlist.isValidIndex(index)) {
                playlist.setCurrentTrack(index);
            } else if (playlist.getCurrentItem() == null) {
                playlist.setCurrentTrack(0);
            }
            playCurrentTrack();
        }
    }

    /** Plays the URL in the intent's data as a playlist of its own. */
    void handleUrlIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String url = uri.toString();
            playlist = new PlaylistExpander(url, url)
                    .setLists(new String[] {url}, new String[] {url}, null, null).build();
            playlist.setCurrentTrack(0);
            playCurrentTrack();
        }
    }

    void playCurrentTrack() {
        // With no playlist or no current item (for example, past the end of the list), playback
        // stops instead.
        AudioItem item = playlist != null ? playlist.getCurrentItem() : null;
        if (item == null) {
            stop();
            return;
        }
        // Set before loading so that getCurrentTitle and later calls refer to this track.
        currentItem = item;
        requestAudioFocus();
        // The player is reset first because a data source can only be set on a reset player.
        player.reset();
        try {
            if (item.isAsset()) {
                String folder = playlist.getFolder();
                // Assets live under the playlist folder if one is set. For example, folder "music"
                // and uri "a.mp3" open "music/a.mp3".
                player.setDataSource(getAssets().openFd(
                        folder != null && folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri()));
            } else {
                player.setDataSource(item.getUri());
            }
            setStatusText(getCurrentTitle());
            setPlaybackState(PlaybackState.Preparing);
            onTrackStart(item.getUri());
            // Preparing is broadcast before prepareAsync. Playing follows in onPrepared when the
            // player is ready.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any failure to open or set the source stops playback and broadcasts an error naming
            // the track.
            handleError();
        }
    }

    void startPlayer() {
        // When focus was lost with ducking allowed, playback starts at a tenth of full volume.
        player.setVolume(audioFocusState == AudioFocusState.NoFocusCanDuck ? 0.1f : 1.0f);
        player.start();
    }

    void pause() {
        if (playbackState == PlaybackState.Playing) {
            player.pause();
            setPlaybackState(PlaybackState.Paused);
            onPaused();
        }
    }

    void stop() {
        // The player is reset even when already stopped. The broadcasts, focus release and
        // stopSelf happen only on a real change of state, so repeated stops stay silent.
        player.reset();
        currentItem = null;
        if (playbackState != PlaybackState.Stopped) {
            audioFocusHelper.abandonFocus();
            audioFocusState = AudioFocusState.NoFocusNoDuck;
            setPlaybackState(PlaybackState.Stopped);
            setStatusText("");
            onStopped();
        }
    }

    void skip() {
        if (playlist != null) {
            playlist.moveToNext(AdvanceReason.MANUAL);
            playCurrentTrack();
        }
    }

    void previous() {
        if (playlist != null) {
            playlist.moveToPrevious();
            playCurrentTrack();
        }
    }

    /** Back to the start of the current track. */
    void rewind() {
        // Only a loaded track that is playing or paused is moved back to the start.
        if (playbackState == PlaybackState.Playing || playbackState == PlaybackState.Paused) {
            resetCurrentTrack();
        }
    }

    public void resetCurrentTrack() {
        // The seek happens only if the wrapper reports SEEK_TO as supported for its state.
        if (currentItem != null && player.supportsCommand(PlayerCommand.SEEK_TO)) {
            player.seekTo(0);
            onTrackPosition(currentItem.getUri(), 0);
        }
    }

    void requestAudioFocus() {
        // No request is made while focus is already held. The state changes only when the system
        // grants the request.
        if (audioFocusState != AudioFocusState.Focused && audioFocusHelper != null
                && audioFocusHelper.requestFocus(getStreamMode())) {
            audioFocusState = AudioFocusState.Focused;
        }
    }

    int getServiceType() {
        return 3;
    }

    int getStreamMode() {
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The asynchronous prepare started in playCurrentTrack ends here.
        startPlayer();
        setPlaybackState(PlaybackState.Playing);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onCompleted();
        // onCompleted may already have started the next track. stop() runs only if the wrapper
        // still reports PLAYBACK_COMPLETED afterwards.
        if (player.state == PlayerState.PLAYBACK_COMPLETED) {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        handleError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void handleError() {
        // The title is read before stop() clears currentItem, otherwise it would be empty.
        String title = getCurrentTitle();
        stop();
        Intent intent = broadcast("com.mivorio.dev230557.app223248.broadcast.ERROR");
        intent.putExtra("com.mivorio.dev230557.app223248.extra.ERROR_MESSAGE", getString(R.string.error_playing_track, title));
        sendBroadcast(intent);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gaining focus restores full volume. A duckable loss drops to 0.1. Any other change, such
        // as a full or short loss, pauses playback.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusState = AudioFocusState.Focused;
            player.setVolume(1.0f);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioFocusState = AudioFocusState.NoFocusCanDuck;
            player.setVolume(0.1f);
        } else {
            audioFocusState = AudioFocusState.NoFocusNoDuck;
            pause();
        }
    }

    /** Called when a track begins to prepare. */
    protected void onTrackStart(String url) {
        // The url is not included; listeners get only the action.
        sendBroadcast(broadcast("com.mivorio.dev230557.app223248.broadcast.TRACK_CHANGED"));
    }

    /** Called when the position of a track is set or known. */
    protected void onTrackPosition(String url, long seekPosition) {
        Intent intent = broadcast("com.mivorio.dev230557.app223248.broadcast.POSITION_CHANGED");
        // The position is narrowed to int for the extra.
        intent.putExtra("com.mivorio.dev230557.app223248.extra.SEEK_POSITION", (int) seekPosition);
        sendBroadcast(intent);
    }

    protected void onPaused() {
        if (currentItem != null) {
            // Pausing reports where the track stopped, which lets a client show the paused
            // position.
            onTrackPosition(currentItem.getUri(), getCurrentPosition());
        }
    }

    protected void onResumed() {
    }

    protected void onStopped() {
        // Stopping ends the service, so a later play intent creates it again without a playlist.
        stopSelf();
    }

    /** Called when a track has played to its end: moves on to the next track, if there is one. */
    protected void onCompleted() {
        if (playlist != null) {
            // COMPLETED lets the playlist apply its repeat mode. A null current item afterwards
            // means the end was reached, and nothing more plays.
            playlist.moveToNext(AdvanceReason.COMPLETED);
            if (playlist.getCurrentItem() != null) {
                playCurrentTrack();
            }
        }
    }

    void setPlaybackState(PlaybackState state) {
        // The field is updated before the broadcast, so a receiver that queries the service sees
        // the new state.
        playbackState = state;
        if (playlist != null) {
            playlist.setState(state);
        }
        Intent intent = broadcast("com.mivorio.dev230557.app223248.broadcast.STATE_CHANGED");
        intent.putExtra("com.mivorio.dev230557.app223248.extra.STATE", state.name());
        intent.putExtra("com.mivorio.dev230557.app223248.extra.PLAYER_TYPE", getServiceType());
        sendBroadcast(intent);
    }

    void setStatusText(String text) {
        statusText = text;
        Intent intent = broadcast("com.mivorio.dev230557.app223248.broadcast.NOW_PLAYING_TEXT_CHANGED");
        intent.putExtra("com.mivorio.dev230557.app223248.extra.NOW_PLAYING_TEXT", text);
        sendBroadcast(intent);
    }

    private static Intent broadcast(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    String getCurrentTitle() {
        if (currentItem == null) {
            return "";
        }
        String title = currentItem.getTitle();
        // An empty or missing title falls back to the track's uri.
        return title != null && title.length() > 0 ? title : currentItem.getUri();
    }

    public String getNowPlayingText() {
        return statusText;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /** Keeps the track being played current in a newly set playlist and gives it the playback state. */
    public void notifyPlaylistChanged() {
        if (playlist != null) {
            // If the loaded track's uri is in the new playlist, it becomes that playlist's current
            // track. Otherwise the playlist's own current track is kept.
            if (currentItem != null && playlist.indexOfUri(currentItem.getUri()) != -1) {
                playlist.setCurrentTrack(playlist.indexOfUri(currentItem.getUri()));
            }
            playlist.setState(playbackState);
        }
    }

    /** Gives a newly attached playlist the service's repeat mode and playback state. */
    public void preparePlaylist() {
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
            playlist.setState(playbackState);
        }
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
    }

    public PlaylistMode getPlaylistMode() {
        return playlist != null ? playlist.getPlaylistMode() : PlaylistMode.SEQUENTIAL;
    }

    public void setPlaybackMode(PlayerType playbackMode) {
        this.playbackMode = playbackMode;
    }

    public void setInForeground(boolean inForeground) {
        if (!inForeground) {
            // Leaving the foreground also removes its notification. Entering the foreground does
            // nothing here.
            stopForeground(true);
        }
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public boolean hasCurrentTrack() {
        return currentItem != null;
    }

    public PlaybackState getState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playbackState == PlaybackState.Playing || playbackState == PlaybackState.Preparing;
    }

    /** Position in the current track in ms, or -1 when unknown. */
    public int getCurrentPosition() {
        // Reports -1 when no track is loaded, without asking the player.
        return currentItem != null ? player.getCurrentPosition() : -1;
    }
}
