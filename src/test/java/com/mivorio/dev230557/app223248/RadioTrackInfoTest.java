/*
 * Drives the radio screen under Robolectric against a loopback HttpServer that plays the station's
 * stats page, and checks the track-info dialog, the share item, the refresh action and the share
 * provider. setUp starts the server on a free port and builds a two-row playlist whose first item
 * streams from that server. It saves the playlist through RadioHost before opening the activity,
 * so every test starts with the stream at row 0 and the missing asset at row 1. The handler reads
 * the volatile fields code and holding, which tests set before a lookup, and records agent. pick
 * and trackInfo step the main looper with RadioHost.idle between actions.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.actionbarsherlock.internal.view.ActionProviderWrapper;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.SubMenu;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Track info from the station's server, share and refresh, through the long-press and options menus. */
@RunWith(RobolectricTestRunner.class)
public class RadioTrackInfoTest {
    /**
     * The app's multi-line text is compared using this separator between lines.
     */
    static final String NL = System.getProperty("line.separator");
    final RadioHost host = new RadioHost();
    /**
     * Counted down by a test once it has seen the progress dialog, and again in tearDown so a
     * waiting handler thread returns before the server stops.
     */
    final CountDownLatch hold = new CountDownLatch(1);
    /**
     * HTTP status the handler replies with; a test sets 404 to make the lookup fail. It is
     * volatile because the server's thread reads it.
     */
    volatile int code = 200;
    /**
     * When true, the handler waits on hold before answering, which keeps the lookup in flight.
     */
    volatile boolean holding;
    /**
     * User-Agent header of the last request, written by the server thread and read by the stream
     * test.
     */
    volatile String agent;
    HttpServer server;
    String stream;
    Radio13023 radio;

    /** Saves a fresh playlist of a local stream and a missing asset, and opens the radio on it. */
    @Before
    public void setUp() throws Exception {
        // Port 0 asks the OS for a free port, and backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stats lookup for the stream reaches this path on the stream's own host and port.
        server.createContext("/7.html", exchange -> {
            agent = exchange.getRequestHeaders().getFirst("User-Agent");
            try {
                // Blocking here keeps the app's progress dialog up until the test counts the latch
                // down.
                if (holding) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                // answer anyway
            }
            byte[] body = "<html><body>12,1,40,100,30,128,Artist - Song</body></html>".getBytes("UTF-8");
            // The body goes out with any status, so a 404 still carries the stats line; the
            // failure test then expects only the title.
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The stream URL uses the server's loopback port, so the app's lookup is answered by this
        // handler.
        stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
        // The four arrays run in parallel: a local stream with a description, and a missing asset
        // with an empty description, which later shows as a hidden description view.
        Playlist playlist = new PlaylistExpander("Radio13023/local", "Local").setLists(
                new String[] {stream, "missing.mp3"}, new String[] {"Local Radio", "Jingle"},
                new String[] {"Test station", ""}, new String[] {"stream", "asset"}).build();
        // Stored as JSON with the current time and the playlist's toJson form, and the activity is
        // opened on it afterwards.
        host.save(new JSONObject().put("timestamp", System.currentTimeMillis())
                .put("playlist", playlist.toJson()).toString());
        radio = host.open();
    }

    @After
    public void tearDown() {
        // Counts down even if the test already did, so any handler still waiting returns before
        // the server stops.
        hold.countDown();
        server.stop(0);
    }

    /** Long-presses a row and picks an item of its context menu. */
    void pick(int row, int title) {
        // Long-clicking the row opens its context menu as an AlertDialog whose list entries are
        // MenuItems.
        radio.getListView().getChildAt(row).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by title text, so the item is found wherever it sits in the menu.
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(radio.getString(title))) {
                shadowOf(items).performItemClick(i);
            }
        }
        // Lets the main looper run the work the chosen item posted.
        RadioHost.idle();
    }

    /** Waits for the track info dialog. */
    View trackInfo() throws Exception {
        // Polls up to 500 times, 10 ms apart (about five seconds), until the latest dialog has the
        // scroll view. The lookup finishes on another thread, and its dialog appears only after
        // the looper is idled.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().findViewById(R.id.scrollview) == null; i++) {
            Thread.sleep(10);
            RadioHost.idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.scrollview);
    }

    /**
     * Returns null for a view that is not VISIBLE, so one assertion checks both content and
     * absence.
     */
    String text(View info, int id) {
        return info.findViewById(id).getVisibility() == View.VISIBLE ? RadioHost.text(info.findViewById(id)) : null;
    }

    @Test
    public void trackInfoOfAStreamShowsItsServersListenerStats() throws Exception {
        // Held so the progress dialog can be seen before the server answers.
        holding = true;
        pick(0, R.string.audio_context_menu_track_info);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        hold.countDown();
        View info = trackInfo();
        // With stats found, the song follows the station title after a blank line.
        assertEquals("Local Radio" + NL + NL + "Artist - Song", text(info, R.id.title_text));
        // The body's comma fields appear here as current 12 with 30 unique, peak 40, max 100 and
        // bitrate 128.
        assertEquals("Status: online" + NL + "Current Listeners: 12 (30 unique)" + NL + "Peak Listeners: 40" + NL
                + "Max Listeners: 100" + NL + "Bitrate: 128", text(info, R.id.shoutcast_text));
        assertEquals("Test station", text(info, R.id.description_text));
        assertEquals(null, text(info, R.id.artist_text));
        assertTrue(agent.startsWith("Mozilla/"));
    }

    @Test
    public void failedLookupsShowTheTitleAloneAndCancellingStopsTheLookup() throws Exception {
        // With 404 the stats are not shown, so the dialog holds only the station title.
        code = 404;
        pick(0, R.string.audio_context_menu_track_info);
        View info = trackInfo();
        assertEquals("Local Radio", text(info, R.id.title_text));
        assertEquals(null, text(info, R.id.shoutcast_text));
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 is the asset item, which also gets a dialog; its empty description leaves the
        // description view hidden.
        pick(1, R.string.audio_context_menu_track_info);
        info = trackInfo();
        assertEquals("Jingle", text(info, R.id.title_text));
        assertEquals(null, text(info, R.id.description_text));
        ShadowDialog.getLatestDialog().dismiss();

        // The third lookup is held so its progress dialog can be cancelled while the request still
        // waits.
        holding = true;
        pick(0, R.string.audio_context_menu_track_info);
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.cancel();
        // Releases the reply after the cancel, and the loop gives any result half a second to
        // arrive.
        hold.countDown();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            RadioHost.idle();
        }
        // No new dialog replaced the cancelled progress dialog, so the late result was not shown.
        assertFalse(progress.isShowing());
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsTheStationWithItsAddress() {
        // Sharing needs no server reply, because the text is built from the row's title and stream
        // URL.
        pick(0, R.string.audio_context_menu_share);
        Intent send = shadowOf(radio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Listening to Local Radio " + stream, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refreshExpandsTheArraysAgainWithAProgressViewUntilDone() throws Exception {
        // Settles startup work first so the refresh action view exists.
        RadioHost.idle();
        radio.getWindow().getDecorView().findViewById(R.id.refresh).performClick();
        // Looked up again because a running refresh replaces the action view with a group holding
        // a ProgressBar.
        View refresh = radio.getWindow().getDecorView().findViewById(R.id.refresh);
        assertTrue(((ViewGroup) refresh).getChildAt(0) instanceof ProgressBar);
        // Once host.deliver completes the refresh, the action view is no longer a group.
        host.deliver();
        assertFalse(radio.getWindow().getDecorView().findViewById(R.id.refresh) instanceof ViewGroup);
        // After a refresh, the rows and the saved playlist come from the app's resource arrays
        // rather than the playlist saved in setUp.
        RadioHost.assertRows(radio, host.array(R.array.Radio13023_track_titles));
        assertEquals(host.array(R.array.Radio13023_track_files)[0],
                host.saved().getJSONObject("playlist").getJSONArray("items").getJSONObject(0).getString("uri"));
    }

    /** The action bar's menu view. */
    static ActionMenuView bar(View view) {
        // Depth-first search from the given view; it returns the first ActionMenuView found, or
        // null.
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        // A view that is not a ViewGroup fails the instanceof test and ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = bar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theShareItemsProviderRanksTheChosenTargetFirstInTheShareHistory() throws Exception {
        ((Map) AdsTest.model("sRegistry")).clear();
        AdsTest.addShareTargets(radio);
        // Reflection sets the private flag so the next options menu is built with the share
        // provider.
        Field enabled = Radio13023.class.getDeclaredField("shareProviderEnabled");
        enabled.setAccessible(true);
        enabled.set(radio, true);
        radio.invalidateOptionsMenu();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // the menu is built again on the next frame
        // The action bar holds the platform wrapper, and unwrap gives back the app's
        // ShareActionProvider.
        android.view.ActionProvider item = bar(radio.getWindow().getDecorView()).getMenu().findItem(R.id.share).getActionProvider();
        ShareActionProvider provider = (ShareActionProvider) ((ActionProviderWrapper) item).unwrap();
        SubMenu targets = new MenuBuilder(radio).addSubMenu("share");
        // Fills the submenu with the share targets; the second-ranked activity is read from the
        // same history model before it is picked.
        provider.onPrepareSubMenu(targets);
        ResolveInfo second = ActivityChooserModel.get(radio, "share_history.xml").getActivity(1);
        // Picking it must start that activity and move it to the top of the history.
        targets.performIdentifierAction(1, 0);

        Intent send = shadowOf(radio).getNextStartedActivity();
        assertEquals(second.activityInfo.packageName, send.getComponent().getPackageName());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening to "));
        assertEquals(second, ActivityChooserModel.get(radio, "share_history.xml").getActivity(0));
        // Runs pending work through AdsTest.drain before the history file is read.
        AdsTest.drain();
        String history = new String(radio.openFileInput("share_history.xml").readAllBytes(), "UTF-8");
        assertTrue(history.contains(second.activityInfo.packageName));
    }
}
