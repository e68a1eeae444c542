/*
 * Exercises the RSS feature under Robolectric: a loopback HttpServer serves feed text, and
 * RssService fetches and parses it into FeedProvider rows for channel 7, which the Rss29022 list
 * and the detail activity show. serve sets the shared body field and creates the server only on
 * the first call in a test, so later calls change just what the next request returns. The missing
 * field makes the announced length larger than what is sent. deliver calls onHandleIntent
 * synchronously and then idles the main looper so toasts and broadcasts arrive before assertions.
 * fetch reads back every stored row of the channel, and showFeed sends the activity's first fetch
 * to the local server.
 */
package com.mivorio.dev230557.app223248;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The RSS reader: fetch, parse, store and list a feed; open and share an item. */
@RunWith(RobolectricTestRunner.class)
public class RssReaderTest {
    // Links, images and the DTD point at a closed local port: nothing is fetched from outside.
    private static final String H = "http://127.0.0.1:1/";
    /**
     * Three RSS 2.0 items cover the sources a thumbnail and link can come from: media content with
     * a nested thumbnail, an item image beside an atom alternate link, and an image enclosure,
     * plus a channel image.
     */
    private static final String RSS = "<?xml version=\"1.0\"?>\n<!DOCTYPE rss SYSTEM \"" + H + "rss.dtd\">\n"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:atom=\"http://www.w3.org/2005/Atom\""
            + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><image><url>" + H + "ch.png</url></image>"
            + "<item><title>First</title><link>" + H + "1</link><description><![CDATA[<b>One</b> more]]></description>"
            + "<pubDate>Mon, 01 Jan 2024</pubDate><content:encoded>Full</content:encoded><media:title>Other</media:title>"
            + "<media:content url=\"" + H + "big.jpg\" type=\"image/jpeg\"><media:thumbnail url=\"" + H + "small.jpg\"/>"
            + "</media:content><enclosure type=\"audio/mpeg\" url=\"" + H + "1.mp3\" length=\"1\"/></item>"
            + "<item><title>Second</title><link>" + H + "2</link><atom:link rel=\"alternate\" href=\"" + H + "2b\"/>"
            + "<image><url>" + H + "2.png</url></image></item>"
            + "<item><title>Third</title><enclosure type=\"image/png\" url=\"" + H + "3.png\" length=\"1\"/></item>"
            + "</channel></rss>";
    /**
     * Minimal feed with no namespaces and one item, used as a later reply and as the content that
     * error cases must leave in place.
     */
    private static final String LATE = "<rss><channel><item><title>Late</title></item></channel></rss>";

    private HttpServer server;
    private String body; // null: a reply without a body
    private int missing; // bytes announced but never sent

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /**
     * Returns the same URL on every call, since only the body changes. The server is created only
     * when first needed, so tests without HTTP open no socket.
     */
    private String serve(String feed) throws Exception {
        body = feed;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                if (body == null) {
                    // Status 204 with length -1 sends headers and no body.
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    byte[] bytes = body.getBytes("UTF-8");
                    // With missing above zero, the announced length exceeds the bytes written, so
                    // the client sees a truncated body.
                    exchange.sendResponseHeaders(200, bytes.length + missing);
                    exchange.getResponseBody().write(bytes);
                }
                // Closing the exchange ends the reply, so the client reaches end of stream.
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    /** Plays the host: runs the service on the started intent, then delivers its toasts and broadcasts. */
    private void deliver(Intent intent) {
        // onHandleIntent is called directly on the created service, so parsing and storage finish
        // before this returns.
        Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ContentValues> fetch(String feed, boolean media) throws Exception {
        // Channel 7 is fixed, and each fetch replaces that channel's stored rows, as the second
        // media pass shows.
        deliver(new Intent().putExtra("CHANNEL_ID", 7L).putExtra("URL", serve(feed)).putExtra("MEDIA_SUPPORT", media));
        List<ContentValues> rows = new ArrayList<>();
        // Each row is copied with cursorRowToContentValues so assertions can read columns by name.
        Cursor c = FeedProvider.queryChannel(RuntimeEnvironment.getApplication().getContentResolver(), 7);
        while (c.moveToNext()) {
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, row);
            rows.add(row);
        }
        c.close();
        return rows;
    }

    /** Builds the list from its start intent and serves it RSS through the fetch it starts. */
    private Rss29022 showFeed(Intent start) throws Exception {
        // setup() takes the activity through create, start and resume, and the first fetch service
        // is started along the way.
        Rss29022 rss = Robolectric.buildActivity(Rss29022.class, start).setup().get();
        Intent fetch = shadowOf(rss).getNextStartedService();
        // The first fetch targets the configured feed URL; only then is its URL swapped for the
        // local server.
        assertEquals(rss.getString(R.string.Rss29022_rss_feed_url), fetch.getStringExtra("URL"));
        deliver(fetch.putExtra("URL", serve(RSS)));
        return rss;
    }

    @Test
    public void rssTileShowsTheFetchedFeed() throws Exception {
        // Taps the RSS tile by its DashboardSection ordinal to get the list's real start intent.
        Activity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
        ((GridView) dashboard.findViewById(R.id.gridview)).performItemClick(null, DashboardSection.RSS.ordinal(), 0);
        ListView list = showFeed(shadowOf(dashboard).getNextStartedActivity()).getListView();

        assertEquals(4, list.getAdapter().getCount()); // refresh header + 3 items
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("First", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The description's HTML is shown as plain text.
        assertEquals("One more", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // The thumbnail view is shown for the first item, which has media.
        assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail).getVisibility());
    }

    @Test
    public void pullShowsRefreshingUntilProcessedAndMenuRefreshFetchesAgain() throws Exception {
        Rss29022 rss = showFeed(null);
        ListView list = rss.getListView();
        TextView header = (TextView) list.getAdapter().getView(0, null, list);
        // A down at y 10 and an up at y 600 form the pull gesture that starts a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // The header text changes while the refresh fetch is pending.
        assertEquals("Loading...", header.getText().toString());

        // The refresh started a new service intent, and serving LATE to it ends the refreshing
        // state.
        deliver(shadowOf(rss).getNextStartedService().putExtra("URL", serve(LATE)));
        assertEquals("Pull down to refresh", header.getText().toString());
        // Only the newly served item remains, so the earlier rows were replaced.
        assertEquals(2, list.getCount()); // header + the one item now served

        // The menu refresh starts another fetch at the configured URL.
        assertTrue(shadowOf(rss).clickMenuItem(R.id.refresh));
        assertEquals(rss.getString(R.string.Rss29022_rss_feed_url), shadowOf(rss).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void rss20ItemsGetMediaOnlyWithMediaSupport() throws Exception {
        // With media support, the thumb and media_link columns are filled.
        List<ContentValues> rows = fetch(RSS, true);
        assertEquals(3, rows.size());
        ContentValues first = rows.get(0);
        assertEquals("First", first.getAsString("title"));
        assertEquals(H + "1", first.getAsString("link"));
        // The description keeps its CDATA HTML in storage; only the list view strips the tags.
        assertEquals("<b>One</b> more", first.getAsString("description"));
        assertEquals("Mon, 01 Jan 2024", first.getAsString("pubdate"));
        assertEquals("Full", first.getAsString("encoded"));
        assertEquals(H + "small.jpg", first.getAsString("thumb"));
        assertEquals(H + "big.jpg", first.getAsString("media_link"));
        // The channel image is stored in the item's row.
        assertEquals(H + "ch.png", first.getAsString("channel_image"));
        // For the second item, the atom alternate link is stored instead of the plain link when
        // media support is on.
        assertEquals(H + "2b", rows.get(1).getAsString("link"));
        assertEquals(H + "2.png", rows.get(1).getAsString("thumb"));
        // For the third item, the image enclosure becomes the thumb.
        assertEquals(H + "3.png", rows.get(2).getAsString("thumb"));

        rows = fetch(RSS, false); // replaces the channel's rows
        assertEquals(3, rows.size());
        // Without media support, the media columns are stored as empty strings and the plain link
        // is kept instead of the atom link.
        assertEquals("", rows.get(0).getAsString("thumb"));
        assertEquals("", rows.get(0).getAsString("media_link"));
        assertEquals(H + "2", rows.get(1).getAsString("link"));
    }

    @Test
    public void atomEntriesTakeTheirHtmlOrBareLink() throws Exception {
        // The first entry has four links: only the text/html alternate becomes the link and the
        // image enclosure becomes the thumb. The second entry has a bare href with no rel or type.
        List<ContentValues> rows = fetch("<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>E1</title>"
                + "<summary>S1</summary><updated>2024-01-01</updated>"
                + "<link rel=\"self\" type=\"application/atom+xml\" href=\"" + H + "self\"/>"
                + "<link rel=\"alternate\" type=\"text/html\" href=\"" + H + "e1\"/>"
                + "<link rel=\"replies\" type=\"text/html\" href=\"" + H + "c\"/>"
                + "<link rel=\"enclosure\" type=\"image/jpeg\" href=\"" + H + "e.jpg\"/></entry>"
                + "<entry><title>E2</title><link href=\"" + H + "e2\"/></entry></feed>", true);
        assertEquals(2, rows.size());
        assertEquals("E1", rows.get(0).getAsString("title"));
        assertEquals("S1", rows.get(0).getAsString("description"));
        assertEquals("2024-01-01", rows.get(0).getAsString("pubdate"));
        assertEquals(H + "e1", rows.get(0).getAsString("link"));
        assertEquals(H + "e.jpg", rows.get(0).getAsString("thumb"));
        assertEquals(H + "e2", rows.get(1).getAsString("link"));
    }

    @Test
    public void rdfItemsAreStoredOnce() throws Exception {
        // RSS 1.0 with the channel before the items; dc:date maps to pubdate and content:encoded
        // to encoded.
        List<ContentValues> rows = fetch("<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
                + " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>C</title></channel>"
                + "<item><title>R1</title><link>" + H + "r1</link><description>D1</description>"
                + "<dc:date>2024-01-02</dc:date><content:encoded>C1</content:encoded></item>"
                + "<item><title>R2</title></item></rdf:RDF>", true);
        // There are two rows, one per item, and the channel element adds none.
        assertEquals(2, rows.size());
        ContentValues first = rows.get(0);
        // Joins the fields with | so a single assertion checks all five.
        assertEquals("R1|" + H + "r1|D1|2024-01-02|C1", first.getAsString("title") + "|" + first.getAsString("link")
                + "|" + first.getAsString("description") + "|" + first.getAsString("pubdate") + "|"
                + first.getAsString("encoded"));
        assertEquals("R2", rows.get(1).getAsString("title"));
    }

    @Test
    public void feedWithNoKnownRootIsTriedAsRssAndAtom() throws Exception {
        // The root lies past the 1024 sniffed bytes.
        List<ContentValues> rows = fetch("<!--" + "x".repeat(1100) + "-->" + LATE, true);
        // The item is still found even though no root was sniffed.
        assertEquals(1, rows.size());
        assertEquals("Late", rows.get(0).getAsString("title"));
    }

    @Test
    public void feedErrorsAreToldAndStoredItemsStay() throws Exception {
        // Stores one item first, so later failures can be shown to leave it in place.
        fetch(LATE, true);
        // A name with no scheme and a URL containing a space each fail before any request, and the
        // toast shows these exact messages.
        for (String[] error : new String[][] {{"feed.xml", "Invalid URL unable to process data."},
                {"no url", "Illegal character in path at index 2: no url"}}) {
            deliver(new Intent().putExtra("CHANNEL_ID", 7L).putExtra("URL", error[0]));
            assertEquals(error[1], ShadowToast.getTextOfLatestToast());
        }
        // &nbsp; is not a predefined XML entity, so this parse fails.
        List<ContentValues> rows = fetch("<rss><channel><item><title>Bad&nbsp;</title></item></channel></rss>", true);
        assertEquals("Error parsing XML", ShadowToast.getTextOfLatestToast());
        // The failed parse left the earlier row untouched.
        assertEquals(1, rows.size());
        assertEquals("Late", rows.get(0).getAsString("title"));

        // From here on, each reply announces 100 bytes more than it sends.
        missing = 100; // the connection closes early, in a plain feed and in a Flickr one
        for (boolean flickr : new boolean[] {false, true}) {
            String feed = flickr ? "<rss>" : "<rss><channel>";
            deliver(new Intent().putExtra("CHANNEL_ID", 7L).putExtra("URL", serve(feed)).putExtra("FLICKR_ACTIVITY", flickr));
            // The client's exception message is toasted with the announced and received lengths,
            // for example 113 and 13 for the plain feed.
            assertEquals("Premature end of Content-Length delimited message body (expected: " + (feed.length() + 100)
                    + "; received: " + feed.length() + ")", ShadowToast.getTextOfLatestToast());
        }
        // A 204 reply has no body: its status line is toasted, FEED_PROCESSED is still the last
        // broadcast, and the stored row remains.
        rows = fetch(null, true);
        assertEquals("HTTP/1.1 204 No Content", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.mivorio.dev230557.app223248.intent.action.FEED_PROCESSED", sent.get(sent.size() - 1).getAction());
        assertEquals("Late", rows.get(0).getAsString("title"));
    }

    @Test
    public void destroyingTheServiceEndsItsWorkerThread() throws Exception {
        ServiceController<RssService> service = Robolectric.buildService(RssService.class).create();
        // Reads IntentService's private looper field to reach the worker thread.
        Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        Thread worker = ((Looper) looper.get(service.get())).getThread();
        // After destroy, the worker must end within the five-second join for the test to pass.
        service.destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void tapOpensTheItemInAppAndHeaderOpensNothing() throws Exception {
        Rss29022 rss = showFeed(null);
        ListView list = rss.getListView();
        // Position 0 is the refresh header, and clicking it starts nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(rss).getNextStartedActivity());

        // Position 2 is the second item, so the detail pager opens at index 1.
        list.performItemClick(null, 2, 0);
        Intent open = shadowOf(rss).getNextStartedActivity();
        RSSClassicContentActivity detail = Robolectric.buildActivity(RSSClassicContentActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        // support-v4 r7 tags each page by pager id and position, and wraps its view in a frame
        ViewGroup page = (ViewGroup) detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        // The page loads the item's stored link, here the atom alternate.
        assertEquals(H + "2b", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void longPressSharesTheLink() throws Exception {
        Rss29022 rss = showFeed(null);
        ListView list = rss.getListView();
        // Calls the listener directly for position 1, the first item.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Intent chooser = shadowOf(rss).getNextStartedActivity();
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the item's link followed by a colon and a space, with nothing after
        // it for this feed.
        assertEquals(H + "1: ", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
