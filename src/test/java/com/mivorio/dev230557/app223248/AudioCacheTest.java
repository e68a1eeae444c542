/*
 * Exercises the audio cache service, its downloader, saver and loader, the soundboard, the network
 * check and the ringtone setter under Robolectric, against a local HTTP server that each test
 * starts afresh. setUp makes the server answer every path with the same random body, labels html
 * paths as text/html, stalls "/slow" paths after 1000 bytes until the release latch opens, and
 * records each request's Accept header. A receiver registered for the app's broadcast actions
 * keeps the last intent per action, keyed without the package prefix, and tests poll that map
 * through waitFor. Robolectric only records services the code starts, so startNext builds and
 * starts the next recorded one by hand.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {
    /**
     * Prefix shared by every action and extra name; the receiver strips it, so keys in seen read
     * like "AudioCache.broadcast.DOWNLOADED".
     */
    static final String P = "com.mivorio.dev230557.app223248.";
    /**
     * Filled in setUp with a fixed seed, so every test serves identical bytes; 20000 bytes leaves
     * plenty after the 1000 the slow path sends first.
     */
    static final byte[] BODY = new byte[20000];
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds only the latest intent per action, since put overwrites an earlier one with the same
     * key.
     */
    final Map<String, Intent> seen = new HashMap<>();
    /**
     * Synchronized because server handler threads add to it while the test thread reads it.
     */
    final List<String> accepts = Collections.synchronizedList(new ArrayList<>());
    /**
     * One-shot latch the slow response waits on; once opened it stays open for the rest of the
     * test.
     */
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(BODY);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // getFirst yields null when the client sent no Accept header, and that null is
            // recorded too.
            accepts.add(ex.getRequestHeaders().getFirst("Accept"));
            ex.getResponseHeaders().add("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "audio/mpeg");
            // The full length is declared even for the slow path, so until release the client sees
            // a stream that has not yet ended.
            ex.sendResponseHeaders(200, BODY.length);
            OutputStream out = ex.getResponseBody();
            try {
                // Sends 1000 bytes and flushes so the downloader can report progress, then blocks
                // for up to 10 seconds before writing the remaining 19000.
                if (path.startsWith("/slow")) {
                    out.write(BODY, 0, 1000);
                    out.flush();
                    release.await(10, TimeUnit.SECONDS);
                    out.write(BODY, 1000, BODY.length - 1000);
                } else {
                    out.write(BODY);
                }
            } catch (Exception ignored) {
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        IntentFilter filter = new IntentFilter();
        // A single filter collects every action the tests wait for; each name gets P +
        // "AudioCache.broadcast." in front.
        for (String a : "DOWNLOADING DOWNLOADED ALREADY_IN_CACHE DELETED ERROR SAVED LOADED STATUS_CHANGE".split(" ")) {
            filter.addAction(P + "AudioCache.broadcast." + a);
        }
        filter.addAction(P + "FileDownloader.broadcast.PROGRESS");
        filter.addAction(P + "FileDownloader.broadcast.CANCELLED");
        filter.addAction(P + "FileDownloader.broadcast.ERROR");
        for (String a : "SetRingtoneService.RINGTONE_SET SetRingtoneService.ERROR broadcast.STATE_CHANGED broadcast.NOW_PLAYING_TEXT_CHANGED".split(" ")) {
            filter.addAction(P + a);
        }
        // Every category an intent carries must appear in the filter, so this lets broadcasts
        // tagged with the default category through.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.put(intent.getAction().substring(P.length()), intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // Opened before stopping so a handler still blocked on a slow response can finish; stop(0)
        // then closes the server without a grace delay.
        release.countDown();
        server.stop(0);
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, draining the main looper each round so
     * broadcasts posted from background threads get delivered, then asserts so a timeout fails the
     * test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only created; commands reach it through send or a direct onStartCommand.
     */
    ServiceController<AudioCacheService> cacheService() {
        return Robolectric.buildService(AudioCacheService.class).create();
    }

    /** Delivers an AudioCache action to the service, as the system does for startService. */
    static void send(ServiceController<AudioCacheService> service, String action, String uri) {
        // Flags 0 and start id 1, as for the first start of a service.
        service.withIntent(new Intent(P + "AudioCache.action." + action).putExtra(P + "extra.FROM_URI", uri)).startCommand(0, 1);
    }

    /** Plays the host for the service intent the code last started. */
    <T extends android.app.Service> ServiceController<T> startNext(Class<T> type) {
        // Pops the oldest intent recorded by startService; the class check fails the test if the
        // code started a different service than expected.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    /**
     * Runs one DOWNLOAD through the cache service and the downloader it starts, then returns the
     * same controller so later steps see the cache state it built.
     */
    ServiceController<AudioCacheService> download(String url) throws Exception {
        ServiceController<AudioCacheService> service = cacheService();
        send(service, "DOWNLOAD", url);
        startNext(FileDownloader.class);
        waitFor(() -> seen.containsKey("AudioCache.broadcast.DOWNLOADED"));
        return service;
    }

    @Test
    public void downloadFetchesTheUrlIntoTheCache() throws Exception {
        String url = base + "/track.mp3";
        AudioCacheService service = download(url).get();
        assertEquals(CacheData.DOWNLOADED, service.getStatus(url));
        assertTrue(service.isCached(url));
        String file = service.getFilePath(url);
        // The path broadcast with DOWNLOADED must be the one the cache reports for the URL.
        assertEquals(file, seen.get("AudioCache.broadcast.DOWNLOADED").getStringExtra(P + "extra.TO_PATH"));
        assertTrue(file.startsWith(service.getCacheDirPath()));
        assertArrayEquals(BODY, Files.readAllBytes(new File(file).toPath()));
        assertEquals("audio/*", accepts.get(0));
        // The last PROGRESS broadcast carries the full 20000 bytes.
        assertEquals(BODY.length, seen.get("FileDownloader.broadcast.PROGRESS").getLongExtra(P + "extra.PROGRESS_BYTES", 0));
        assertEquals("DOWNLOADED", seen.get("AudioCache.broadcast.STATUS_CHANGE").getStringExtra(P + "extra.STATUS"));
    }

    @Test
    public void downloadOfACachedItemAnswersAlreadyInCache() throws Exception {
        String url = base + "/again.mp3";
        ServiceController<AudioCacheService> service = download(url);
        // A second DOWNLOAD of a cached URL is answered from the cache alone.
        send(service, "DOWNLOAD", url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = seen.get("AudioCache.broadcast.ALREADY_IN_CACHE");
        assertEquals(service.get().getFilePath(url), answer.getStringExtra(P + "extra.TO_PATH"));
        // No downloader was started and the server saw a single request.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(1, accepts.size());
    }

    @Test
    public void deleteRemovesTheFileAndResetsTheItem() throws Exception {
        String url = base + "/gone.mp3";
        ServiceController<AudioCacheService> service = download(url);
        File file = new File(service.get().getFilePath(url));
        // DELETE removes the file and returns the item to READY rather than dropping it.
        send(service, "DELETE", url);
        waitFor(() -> seen.containsKey("AudioCache.broadcast.DELETED"));
        assertFalse(file.exists());
        assertFalse(service.get().isCached(url));
        assertEquals(CacheData.READY, service.get().getStatus(url));
    }

    @Test
    public void saveThenLoadRestoresTheCacheInAnotherService() throws Exception {
        String url = base + "/kept.mp3";
        ServiceController<AudioCacheService> first = download(url);
        // The second command to this controller gets start id 2; SAVE_CACHE starts a saver that
        // writes to the named file.
        first.withIntent(new Intent(P + "AudioCache.action.SAVE_CACHE").putExtra(P + "extra.FILENAME", "test_cache.dat")).startCommand(0, 2);
        startNext(AudioCacheSaver.class);
        waitFor(() -> seen.containsKey("AudioCache.broadcast.SAVED"));
        String file = first.get().getFilePath(url);
        // Destroying the first service proves the second one restores the entry from the file, not
        // from shared memory.
        first.destroy();

        AudioCacheService second = cacheService().get();
        assertFalse(second.isCached(url));
        // Calls onStartCommand directly; the LOAD_CACHE intent starts a loader, run by startNext.
        second.onStartCommand(new Intent(P + "AudioCache.action.LOAD_CACHE").putExtra(P + "extra.FILENAME", "test_cache.dat"), 0, 1);
        startNext(AudioCacheLoader.class);
        waitFor(() -> seen.containsKey("AudioCache.broadcast.LOADED"));
        assertTrue(second.isCached(url));
        assertEquals(CacheData.DOWNLOADED, second.getStatus(url));
        assertEquals(file, second.getFilePath(url));
    }

    @Test
    public void htmlReplyIsRefusedAndNothingIsKept() throws Exception {
        // The server labels .html paths text/html, which the downloader refuses.
        String url = base + "/login.html";
        ServiceController<AudioCacheService> service = cacheService();
        send(service, "DOWNLOAD", url);
        startNext(FileDownloader.class);
        waitFor(() -> seen.containsKey("AudioCache.broadcast.ERROR"));
        // The error message names the content type and the FILE extra carries the requested URL.
        assertTrue(seen.get("AudioCache.broadcast.ERROR").getStringExtra(P + "extra.ERROR_MESSAGE").contains("text/html"));
        assertEquals(url, seen.get("AudioCache.broadcast.ERROR").getStringExtra(P + "extra.FILE"));
        assertEquals(CacheData.ERROR, service.get().getStatus(url));
        // No partial file is left behind for the refused reply.
        assertFalse(new File(service.get().getFilePath(url)).exists());
        assertFalse(service.get().isCached(url));
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        String url = base + "/slow.mp3";
        ServiceController<AudioCacheService> service = cacheService();
        send(service, "DOWNLOAD", url);
        ServiceController<FileDownloader> downloader = startNext(FileDownloader.class);
        // A PROGRESS broadcast means the first 1000 bytes arrived while the server is blocked.
        waitFor(() -> seen.containsKey("FileDownloader.broadcast.PROGRESS"));
        assertEquals(CacheData.DOWNLOADING, service.get().getStatus(url));

        // cancelDownload starts a service intent rather than touching the downloader directly.
        service.get().cancelDownload(url);
        Intent cancel = shadowOf(app).getNextStartedService();
        // Resolved through the package manager so the check holds whether the intent names its
        // component or only its action.
        assertTrue(app.getPackageManager().resolveService(cancel, 0).serviceInfo.name.endsWith(".FileDownloader"));
        // Delivered to the running downloader as its second command; it must stop itself.
        downloader.withIntent(cancel).startCommand(0, 2);
        assertTrue(shadowOf(downloader.get()).isStoppedBySelf());
        downloader.destroy();
        // Lets the server finish so the download thread's blocked read returns and sees the
        // cancel.
        release.countDown();
        File file = new File(service.get().getFilePath(url));
        // Waits until the partial file is gone and the status is CANCELLED.
        waitFor(() -> !file.exists() && service.get().getStatus(url) == CacheData.CANCELLED);
        // A short pause and a looper drain give a late DOWNLOADED broadcast a chance to arrive
        // before asserting that none came.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(seen.containsKey("AudioCache.broadcast.DOWNLOADED"));
        assertEquals(CacheData.CANCELLED, service.get().getStatus(url));
    }

    @Test
    public void aCancelForAnotherDownloadIsNotTakenForADownload() throws Exception {
        // A fresh downloader receives only a CANCEL for a URL it is not fetching.
        ServiceController<FileDownloader> downloader = Robolectric.buildService(FileDownloader.class).create();
        downloader.withIntent(new Intent(P + "FileDownloader.action.CANCEL").putExtra(P + "extra.FROM_URI", base + "/other.mp3")).startCommand(0, 1);
        // It must stop itself and broadcast no ERROR, so the cancel is not handled as a download
        // request.
        waitFor(() -> shadowOf(downloader.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(seen.containsKey("FileDownloader.broadcast.ERROR"));
    }

    @Test
    public void onlyWifiOrEthernetCountsAsUnmetered() {
        // Robolectric's default active network is mobile, so it does not count as unmetered.
        assertFalse(NetworkUtils.isConnectedToUnmetered(app)); // Robolectric's network is mobile
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isConnectedToUnmetered(app));
    }

    /**
     * Sends a soundboard action with an optional data URI, then drains the main looper so player
     * state and broadcasts settle before assertions.
     */
    static void soundboard(ServiceController<SoundboardService> service, String action, Uri data) {
        service.withIntent(new Intent(P + "soundboard.action." + action, data)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws a NullPointerException if no NOW_PLAYING_TEXT_CHANGED broadcast has been seen yet.
     */
    String nowPlaying() {
        return seen.get("broadcast.NOW_PLAYING_TEXT_CHANGED").getStringExtra(P + "extra.NOW_PLAYING_TEXT");
    }

    @Test
    public void soundboardPlaysSkipsPausesAndStopsRegisteredSounds() {
        String[] sounds = {base + "/one.mp3", base + "/two.mp3"};
        for (String sound : sounds) {
            // Registers each URL with the shadow player as 5000 ms of media with no preparation
            // delay, so nothing is fetched over the network.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        ServiceController<SoundboardService> controller = Robolectric.buildService(SoundboardService.class).create();
        // The binder from onBind is a ServiceBinder whose getService returns the AudioService the
        // test drives.
        AudioService service = (AudioService) ((ServiceBinder) controller.get().onBind(null)).getService();
        // A two-item playlist titled "One" and "Two".
        service.setPlaylist(new PlaylistExpander("board", "Board").setLists(sounds, new String[] {"One", "Two"}, null, null).build());
        soundboard(controller, "PLAY", null);
        assertEquals(PlayerState.STARTED, service.player.state);
        assertEquals("One (playing)", nowPlaying());
        assertEquals(1, seen.get("broadcast.STATE_CHANGED").getIntExtra(P + "extra.PLAYER_TYPE", 0));
        soundboard(controller, "SKIP", null);
        assertEquals("Two (playing)", nowPlaying());
        // Advances the shadow clock two seconds so the playing track's position moves past 2000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        soundboard(controller, "PAUSE", null);
        assertEquals(PlaybackState.Paused, service.getState());
        assertTrue(service.getCurrentPosition() >= 2000);
        // REWIND puts the paused track back to position 0.
        soundboard(controller, "REWIND", null);
        assertEquals(0, service.getCurrentPosition());
        soundboard(controller, "PLAY", null);
        assertEquals(PlayerState.STARTED, service.player.state);
        soundboard(controller, "STOP", null);
        assertEquals(PlayerState.IDLE, service.player.state);
        assertEquals("Stopped", seen.get("broadcast.STATE_CHANGED").getStringExtra(P + "extra.STATE"));
        // After STOP the now-playing text is cleared to an empty string.
        assertEquals("", nowPlaying());
    }

    @Test
    public void soundboardPlaysAUrlAndRestartsItWhenPlayedAgain() {
        String sound = base + "/bell.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ServiceController<SoundboardService> controller = Robolectric.buildService(SoundboardService.class).create();
        // The URL action plays the data URI; with no title given the URL itself is shown.
        soundboard(controller, "URL", Uri.parse(sound));
        assertEquals(sound + " (playing)", nowPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().getCurrentPosition() >= 2000);
        // PLAY on the sound already loaded restarts it from 0 and keeps it playing.
        soundboard(controller, "PLAY", null);
        assertEquals(0, controller.get().getCurrentPosition());
        assertEquals(PlaybackState.Playing, controller.get().getState());
    }

    /**
     * Builds a SetRingtoneService intent for a FILE item titled "Tone" that asks for the
     * notification sound.
     */
    Intent ringtoneIntent(String uri) {
        return new Intent(app, SetRingtoneService.class)
                .putExtra(P + "SetRingtoneService.AUDIO_ITEM", new AudioItem(uri, "Tone", "", "", "", "", TrackType.FILE))
                .putExtra(P + "SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_NOTIFICATION);
    }

    @Test
    public void setRingtoneCopiesTheSoundAndMakesItTheDefaultNotification() throws Exception {
        // The service is built with the intent directly, as a host would after startService.
        Robolectric.buildService(SetRingtoneService.class, ringtoneIntent(base + "/tone.mp3")).create().startCommand(0, 1);
        waitFor(() -> seen.containsKey("SetRingtoneService.RINGTONE_SET"));
        // The default notification URI must point to a copy whose bytes equal the body served
        // locally.
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION);
        try (InputStream copy = app.getContentResolver().openInputStream(tone)) {
            assertArrayEquals(BODY, copy.readAllBytes());
        }
        try (Cursor row = app.getContentResolver().query(tone, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The media row files the copy under Notifications and flags it as a notification
            // sound, not a ringtone.
            assertTrue(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).contains("/Notifications/tone"));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)));
            assertEquals(0, row.getInt(row.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }
        // Only the notification type was requested, so the ringtone setting stays unset.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void setRingtoneOfAMissingFileAnswersErrorAndSetsNothing() throws Exception {
        // A path with no file behind it must yield an ERROR broadcast and leave the notification
        // setting unset.
        Robolectric.buildService(SetRingtoneService.class, ringtoneIntent("/no/such/tone.mp3")).create().startCommand(0, 1);
        waitFor(() -> seen.containsKey("SetRingtoneService.ERROR"));
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }
}
