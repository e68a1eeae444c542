/*
 * One host per test holds an audio service and a playlist manager that live for the whole test,
 * while each open creates a fresh cache service, binds both services by action, launches the radio
 * from the dashboard tile and runs deliver to dispatch what was started. Media player sources are
 * answered by a provider that records each one and reports ten minutes of media. Broadcast
 * history, the saved playlist file and the list rows are read back through small helpers.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for Radio13023: binds the audio service, and a new cache service for each opening
 * that ends when the screen closes, and hands each started intent to its service.
 */
final class RadioHost {
    static final String P = "com.mivorio.dev230557.app223248.";
    /**
     * Name of the playlist file in the app's private files, read by saved and overwritten by save.
     */
    static final String FILE = "Radio13023_playlist.json";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created once per host so playback state survives close and a later open.
     */
    final AudioService audio = Robolectric.buildService(AudioService.class).create().get();
    /**
     * Receives every explicit started intent that deliver does not send to the loader or saver.
     */
    final Radio13023_PlaylistManager manager = Robolectric.buildService(Radio13023_PlaylistManager.class).create().get();
    /**
     * Each data source any player asked about, in order; tests compare the last entry or count
     * them.
     */
    final List<DataSource> played = new ArrayList<>();
    ActivityController<Radio13023> screen;
    ServiceController<AudioCacheService> cache;

    RadioHost() {
        // Bound once here because the audio service outlives each opening, unlike the cache.
        bind("audio.action.START", AudioService.class, audio);
        // Each source gets 600000 ms, ten minutes, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
    }

    /** Answers the screen's bindService of {@code action} with {@code service}. */
    void bind(String action, Class<?> type, android.app.Service service) {
        // Any bindService for this action in this package is answered with that component and the
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(P + action).setPackage(app.getPackageName()),
                new ComponentName(app, type), service.onBind(null));
    }

    /** Opens the radio as the dashboard does. */
    Radio13023 open() throws Exception {
        // A fresh cache service per opening, bound before the screen is created so its bindService
        // finds it.
        cache = Robolectric.buildService(AudioCacheService.class).create();
        bind("AudioCache.action.START", AudioCacheService.class, cache.get());
        // The intent the dashboard's RADIO tile starts, so the screen opens with the same extras.
        Intent tile = ShellDashboardTest.tap(ShellDashboardTest.launch(), DashboardSection.RADIO.ordinal());
        screen = Robolectric.buildActivity(Radio13023.class, tile).setup();
        // Dispatches the services the screen started while being created.
        deliver();
        return screen.get();
    }

    /** Closes the radio and lets its services finish. */
    void close() {
        screen.pause().stop().destroy();
        // The cache service of this opening goes too, and deliver runs whatever the teardown
        // started.
        cache.destroy();
        deliver();
    }

    /** Delivers the intents the app started, as Android would, until none is left. */
    void deliver() {
        // Idling first lets posted work start services; the loop idles after each intent because
        // handling one can start more.
        idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; idle()) {
            // Implicit intents get an empty name so they fall through to the audio service.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : "";
            if (name.equals(AudioCacheLoader.class.getName())) {
                // Loader and saver are each built fresh and run on the test thread through
                // onHandleIntent.
                Robolectric.buildService(AudioCacheLoader.class).create().get().onHandleIntent(intent);
            } else if (name.equals(AudioCacheSaver.class.getName())) {
                Robolectric.buildService(AudioCacheSaver.class).create().get().onHandleIntent(intent);
            } else if (intent.getComponent() != null) {
                // Every other explicit intent goes to the playlist manager; the loader and saver
                // checks must stay ahead of this branch.
                manager.onHandleIntent(intent);
            } else {
                audio.onStartCommand(intent, 0, 1);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The actions broadcast so far, without the package prefix. */
    List<String> broadcasts() {
        // Keeps every broadcast in order, duplicates included, so tests can count repeats across
        // openings.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction().substring(P.length()));
        }
        return actions;
    }

    /** The status the playlist manager sent with its last {@code action} broadcast. */
    String status(String action) {
        // Scans all broadcasts and keeps the last match, so the result is null when the action was
        // never sent.
        String status = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().endsWith(action)) {
                status = intent.getStringExtra(P + "PlaylistManager.extra.STATUS");
            }
        }
        return status;
    }

    JSONObject saved() throws Exception {
        // Throws if the file does not exist yet.
        return new JSONObject(new String(app.openFileInput(FILE).readAllBytes(), StandardCharsets.UTF_8));
    }

    void save(String content) throws Exception {
        // MODE_PRIVATE replaces any earlier content.
        try (OutputStream out = app.openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    String[] array(int id) {
        return app.getResources().getStringArray(id);
    }

    static void assertRows(Radio13023 radio, String... titles) {
        ListView list = radio.getListView();
        // Counts only the rows the ListView has laid out as children.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getChildAt(i).findViewById(R.id.audio_item_title)));
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
