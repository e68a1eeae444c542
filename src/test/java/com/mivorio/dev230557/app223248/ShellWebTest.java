/*
 * Drives each web screen the way a user reaches it: a dashboard tile is tapped through
 * ShellDashboardTest, and the activity that tap starts is built from its intent. The screen's
 * WebView is then driven and inspected through Robolectric's ShadowWebView. The first test covers
 * the loaded URL, the refresh spinner across page callbacks, reload on tap, state kept across
 * recreation, and the back key walking history before finishing. The second test covers download
 * handoff and the toast shown when no app takes the download.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web screens, opened from their dashboard tiles. */
@RunWith(RobolectricTestRunner.class)
public class ShellWebTest {
    /**
     * String resources holding the URL each web screen loads. Entry i belongs to the tile numbered
     * WEBSITE_104587's ordinal plus i, so i = 2 pairs that ordinal plus 2 with the Facebook
     * string.
     */
    private static final int[] PAGES = { R.string.Website104587_webview_content,
            R.string.Website105586_webview_content, R.string.Facebook21975_webview_content };

    /**
     * The cast is unchecked because Class.forName returns Class<?>, and the tapped intent is
     * assumed to name an Activity subclass.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(int tile) throws Exception {
        // A fresh dashboard is launched and tapped, so the screen gets exactly the intent the
        // dashboard builds.
        Intent intent = ShellDashboardTest.tap(ShellDashboardTest.launch(), tile);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // any assertion runs.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Posted and delayed main-thread work is run now, so the returned screen has settled.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return screen;
    }

    /** The refresh item as the action bar shows it. */
    private static View refreshItem(Activity screen) {
        // Pending main-thread work is run first so that menu changes are applied before the
        // lookup. The decor view is searched because the item sits in the action bar, outside the
        // content layout.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return screen.getWindow().getDecorView().findViewById(R.id.refresh);
    }

    private static boolean spinning(Activity screen) {
        View item = refreshItem(screen);
        // The item counts as spinning only when it holds a view group whose first child is a
        // ProgressBar. A plain icon, or no item at all (null), gives false.
        return item instanceof ViewGroup && ((ViewGroup) item).getChildAt(0) instanceof ProgressBar;
    }

    private static void back(Activity screen) {
        // A full press is sent, down then up, because back handling acts on the key up that
        // follows a tracked key down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageLoadsFromItsStringWithSpinnerKeepsItsStateAndBackWalksHistory() throws Exception {
        for (int i = 0; i < PAGES.length; i++) {
            ActivityController<? extends Activity> controller = open(DashboardSection.WEBSITE_104587.ordinal() + i);
            Activity screen = controller.get();
            WebView web = (WebView) screen.findViewById(R.id.webView1);
            ShadowWebView shadow = shadowOf(web);
            // The expected address is read from the same resource the screen uses, so changing the
            // resource value does not break this check.
            String url = screen.getString(PAGES[i]);
            assertEquals(url, shadow.getLastLoadedUrl());

            WebViewClient client = shadow.getWebViewClient();
            // The page callbacks are called by hand because Robolectric's WebView loads nothing
            // and fires none of them itself.
            client.onPageStarted(web, url, null);
            assertTrue(spinning(screen));
            screen.invalidateOptionsMenu(); // a menu built while the page loads shows the spinner too
            assertTrue(spinning(screen));
            client.onPageFinished(web, url);
            assertFalse(spinning(screen));

            refreshItem(screen).performClick();
            // Exactly one reload is expected; this WebView's shadow counted none before the tap.
            assertEquals(1, shadow.getReloadInvocations());

            // Two entries are pushed so that after recreation the current page is the second one
            // and one back step remains.
            shadow.pushEntryToHistory(url);
            shadow.pushEntryToHistory("http://127.0.0.1/next");
            // recreate() rebuilds the activity from saved state, which leaves the old WebView and
            // its shadow on the destroyed instance, so the view is fetched again.
            screen = controller.recreate().get();
            web = (WebView) screen.findViewById(R.id.webView1);
            assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl()); // restored, not reloaded
            // The first back step moves to the previous history entry and keeps the screen open;
            // the second, with no history left, finishes it.
            back(screen);
            assertEquals(url, web.getUrl());
            assertFalse(screen.isFinishing());
            back(screen);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void downloadsGoToAnotherAppOrTheUserIsTold() throws Exception {
        for (int i = 0; i < PAGES.length; i++) {
            Activity screen = open(DashboardSection.WEBSITE_104587.ordinal() + i).get();
            String file = "http://127.0.0.1/file.pdf";
            // The arguments are the URL, user agent, content disposition, MIME type and content
            // length.
            shadowOf((WebView) screen.findViewById(R.id.webView1)).getDownloadListener()
                    .onDownloadStart(file, "agent", "attachment", "application/pdf", 10);
            // getNextStartedActivity also removes the intent from Robolectric's queue, so each
            // loop pass sees only its own start.
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(file), view.getData());
            assertEquals("application/pdf", view.getType());
        }
        Activity screen = open(DashboardSection.FACEBOOK.ordinal()).get();
        // From here on, startActivity throws ActivityNotFoundException when no activity resolves
        // the intent, and nothing resolves application/x-none. The screen therefore has to catch
        // that failure and show the no_download_app toast. The loop above ran before this flag was
        // set, so its starts went through whether or not a handler existed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) screen.findViewById(R.id.webView1)).getDownloadListener()
                .onDownloadStart("http://127.0.0.1/a.bin", "agent", "", "application/x-none", 1);
        assertEquals(screen.getString(R.string.no_download_app), ShadowToast.getTextOfLatestToast());
    }
}
