/*
 * Drives the radio screen through RadioHost: the station list is built from the string arrays or
 * from the saved JSON file depending on its age and content, while row taps, buttons and menu
 * items must control the shared audio service and keep the controls in step. Other tests check
 * that a cache entry, a paused station and the shuffle and repeat choices carry over when the
 * screen goes and comes back. Playback is judged from the audio service's state and the host's
 * record of played sources.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The station list and playback through the audio service. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Prefix of the playlist manager's broadcasts once the package prefix is stripped.
     */
    static final String MANAGER = "Radio13023.PlaylistManager.broadcast.";
    /**
     * JUnit makes a new instance per test, so each test gets its own services and broadcast
     * history.
     */
    final RadioHost host = new RadioHost();

    @Test
    public void listIsExpandedFromTheArraysAndSavedThenLoadedFromTheFileWithinADay() throws Exception {
        Radio13023 radio = host.open();
        // With no file yet the manager reports NOT_FOUND and expands the list from the arrays.
        assertEquals("NOT_FOUND", host.status("PLAYLIST_NOT_LOADED"));
        assertTrue(host.broadcasts().contains(MANAGER + "PLAYLIST_EXPANDED"));
        RadioHost.assertRows(radio, host.array(R.array.Radio13023_track_titles));
        JSONObject saved = host.saved();
        // The saved timestamp must be within a minute of now.
        assertTrue(System.currentTimeMillis() - saved.getLong("timestamp") < 60000);
        JSONArray items = saved.getJSONObject("playlist").getJSONArray("items");
        String[] files = host.array(R.array.Radio13023_track_files);
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i], items.getJSONObject(i).getString("uri"));
        }

        host.close();
        // Editing the first title in the file proves the next opening reads the file rather than
        // the arrays.
        items.getJSONObject(0).put("title", "Edited");
        host.save(saved.toString());
        radio = host.open();
        assertTrue(host.broadcasts().contains(MANAGER + "PLAYLIST_LOADED"));
        // Broadcasts accumulate across openings, so one EXPANDED means the second opening did not
        // expand.
        assertEquals(1, Collections.frequency(host.broadcasts(), MANAGER + "PLAYLIST_EXPANDED"));
        // Exactly two rows: the edited one, then the second title from the array.
        RadioHost.assertRows(radio, "Edited", host.array(R.array.Radio13023_track_titles)[1]);
    }

    @Test
    public void aStaleOrEmptyFileIsExpandedAgain() throws Exception {
        host.open();
        host.close();
        JSONObject saved = host.saved();
        // Moves the timestamp back 172800000 ms, two days, past the one-day limit; the L keeps the
        // product a long.
        saved.put("timestamp", saved.getLong("timestamp") - 2 * 24 * 3600 * 1000L);
        host.save(saved.toString());
        Radio13023 radio = host.open();
        assertEquals("STALE", host.status("PLAYLIST_NOT_LOADED"));
        assertEquals(2, Collections.frequency(host.broadcasts(), MANAGER + "PLAYLIST_EXPANDED"));
        RadioHost.assertRows(radio, host.array(R.array.Radio13023_track_titles));

        host.close();
        // An empty file is reported as LOADING and the list is expanded a third time.
        host.save("");
        radio = host.open();
        assertEquals("LOADING", host.status("PLAYLIST_NOT_LOADED"));
        assertEquals(3, Collections.frequency(host.broadcasts(), MANAGER + "PLAYLIST_EXPANDED"));
        RadioHost.assertRows(radio, host.array(R.array.Radio13023_track_titles));
    }

    /**
     * Checks the state, that the last source asked for is the station's file, the title, that
     * pause replaced play, and that only that row's marker is visible while the others are
     * INVISIBLE, not GONE.
     */
    void assertPlaying(Radio13023 radio, int station) {
        assertEquals(PlaybackState.Playing, host.audio.getState());
        assertEquals(DataSource.toDataSource(host.array(R.array.Radio13023_track_files)[station]),
                host.played.get(host.played.size() - 1));
        assertEquals(host.array(R.array.Radio13023_track_titles)[station], RadioHost.text(radio.findViewById(R.id.track_title)));
        assertEquals(View.GONE, radio.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.pause).getVisibility());
        ListView list = radio.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(i == station ? View.VISIBLE : View.INVISIBLE,
                    list.getChildAt(i).findViewById(R.id.audio_item_current).getVisibility());
        }
    }

    @Test
    public void aRowTapPlaysThatStationAndNextMovesOn() throws Exception {
        Radio13023 radio = host.open();
        ListView list = radio.getListView();
        // Taps the second row, position 1 with id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.deliver();
        assertPlaying(radio, 1);
        AudioManager audioManager = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting playback requested permanent audio focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);

        // Next after station 1 moves on to station 0.
        radio.findViewById(R.id.next).performClick();
        host.deliver();
        assertPlaying(radio, 0);
    }

    @Test
    public void playPauseResumeAndStopDriveTheServiceAndTheControls() throws Exception {
        Radio13023 radio = host.open();
        radio.findViewById(R.id.play).performClick();
        host.deliver();
        assertPlaying(radio, 0);
        // Sixty-five seconds on the shadow clock put the elapsed time past one minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(RadioHost.text(radio.findViewById(R.id.time_current)).startsWith("1:0"));

        radio.findViewById(R.id.pause).performClick();
        host.deliver();
        assertEquals(PlaybackState.Paused, host.audio.getState());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.play).getVisibility());
        // Pausing freezes the display at 65 seconds, shown as 1:05.
        assertEquals("1:05", RadioHost.text(radio.findViewById(R.id.time_current)));
        radio.findViewById(R.id.play).performClick();
        host.deliver();
        assertPlaying(radio, 0);
        // Resuming reuses the loaded source, so only one source was ever asked for.
        assertEquals(1, host.played.size());

        // clickMenuItem returns true only when the menu handled the item.
        assertTrue(shadowOf(radio).clickMenuItem(R.id.stop));
        host.deliver();
        assertEquals(PlaybackState.Stopped, host.audio.getState());
        assertEquals(radio.getString(R.string.no_track), RadioHost.text(radio.findViewById(R.id.track_title)));
        assertEquals("0:00", RadioHost.text(radio.findViewById(R.id.time_current)));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.pause).getVisibility());
        AudioManager audioManager = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Stopping abandons audio focus with the audio service as the listener.
        assertEquals(host.audio, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aStationThatCannotBePlayedShowsTheErrorAsTitle() throws Exception {
        String title = host.array(R.array.Radio13023_track_titles)[0];
        // The first station's source throws an IOException when the player is given it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(host.array(R.array.Radio13023_track_files)[0]), new IOException());
        Radio13023 radio = host.open();
        radio.getListView().performItemClick(radio.getListView().getChildAt(0), 0, 0);
        host.deliver();
        assertEquals(PlaybackState.Stopped, host.audio.getState());
        // The title row shows error_playing_track formatted with the station's title.
        assertEquals(radio.getString(R.string.error_playing_track, title), RadioHost.text(radio.findViewById(R.id.track_title)));
        assertEquals(View.VISIBLE, radio.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void aCacheSavedInAnEarlierRunIsLoadedWhenTheRadioOpensAgain() throws Exception {
        Radio13023 radio = host.open();
        String station = host.array(R.array.Radio13023_track_files)[0];
        File file = File.createTempFile("station", ".mp3");
        assertFalse(Radio13023.isCachedLocally(radio, station));
        // Records a temporary file as the cached copy; closing the radio lets that entry be saved.
        radio.audioCacheService.setFilePath(station, file.getPath());
        host.close();

        radio = host.open();
        // The new cache service of the next opening must have loaded the entry.
        assertTrue(Radio13023.isCachedLocally(radio, station));
        assertEquals(file.getPath(), radio.audioCacheService.getFilePath(station));
    }

    @Test
    public void aStationLeftPausedResumesWhenTheRadioComesBack() throws Exception {
        Radio13023 radio = host.open();
        radio.findViewById(R.id.play).performClick();
        host.deliver();
        radio.findViewById(R.id.pause).performClick();
        host.deliver();
        // Pause and stop without destroy; the audio service stays paused.
        host.screen.pause().stop();
        host.deliver();
        assertEquals(PlaybackState.Paused, host.audio.getState());

        // Restarting resumes the same station without asking for a new source.
        host.screen.restart().resume();
        host.deliver();
        assertPlaying(radio, 0);
        assertEquals(1, host.played.size());
    }

    @Test
    public void shuffleAndRepeatAreStoredAndRepeatDecidesWhatFollowsTheLastStation() throws Exception {
        Radio13023 radio = host.open();
        shadowOf(radio).clickMenuItem(R.id.shuffle_mode_on);
        shadowOf(radio).clickMenuItem(R.id.repeat_mode_all);
        // Both choices are stored under P + "AudioActivity" as enum names.
        SharedPreferences modes = radio.getSharedPreferences(RadioHost.P + "AudioActivity", Context.MODE_PRIVATE);
        assertEquals("SHUFFLE", modes.getString("PLAYLIST_MODE", null));
        assertEquals("ALL_TRACKS", modes.getString("REPEAT_MODE", null));
        assertEquals(PlaylistMode.SHUFFLE, host.audio.getPlaylist().getPlaylistMode());
        // Shuffle is switched off so the station that follows the last one is predictable.
        shadowOf(radio).clickMenuItem(R.id.shuffle_mode_off);

        // Expected follower of the last station per repeat mode: off stops (-1), single replays
        // it, all wraps to 0.
        int last = host.array(R.array.Radio13023_track_files).length - 1;
        int[] repeat = { R.id.repeat_mode_off, R.id.repeat_mode_single, R.id.repeat_mode_all };
        int[] next = { -1, last, 0 };
        for (int i = 0; i < repeat.length; i++) {
            shadowOf(radio).clickMenuItem(repeat[i]);
            radio.getListView().performItemClick(radio.getListView().getChildAt(last), last, last);
            host.deliver();
            // 601 seconds passes the 600-second media length, so completion fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601)); // the station plays to its end
            if (next[i] == -1) {
                assertEquals(PlaybackState.Stopped, host.audio.getState());
            } else {
                assertPlaying(radio, next[i]);
                // A position under five seconds shows the follower started from the beginning.
                assertTrue(host.audio.getCurrentPosition() < 5000); // begun at the end of the last one
            }
        }
    }
}
