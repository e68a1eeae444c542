/*
 * Each screen turns its feed URL into a channel id and queries that channel's stored rows into the
 * cursor behind its FeedAdapter. It listens for the service's broadcasts from onCreate until
 * onDestroy. A refresh starts RssService with the channel id, URL and media flag. FEED_STARTING
 * for this URL calls refreshStart, and FEED_PROCESSED requeries the channel, gives the new cursor
 * to the adapter and calls refreshEnd. Subclasses supply the feed, layout, list and click
 * behaviour through the abstract methods.
 */
package com.mivorio.dev230557.app223248;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Common part of the RSS list screens: shows the stored rows of the feed's channel, starts
 * RssService to fetch the feed, and shows the new rows when the service reports FEED_PROCESSED.
 * Subclasses set the content view and list before calling onCreate.
 */
public abstract class RSSActivityBase extends SherlockActivity {
    /**
     * These action names must match the strings the feed service broadcasts.
     */
    static final String FEED_STARTING = "com.mivorio.dev230557.app223248.intent.action.FEED_STARTING";
    static final String FEED_PROCESSED = "com.mivorio.dev230557.app223248.intent.action.FEED_PROCESSED";

    /** The rows the list shows; kept in step with the adapter. */
    protected Cursor cursor;
    FeedAdapter adapter;
    long channelId;
    /**
     * -1 means not read yet; onCreate reads the colour once and onStart applies it again.
     */
    private int actionBarColor = -1;

    private final BroadcastReceiver feedReceiver = new FeedReceiver(this);

    protected abstract ClickAction getClickAction();

    protected abstract void setAdapter(FeedAdapter adapter);

    protected abstract String getFeedUrl();

    protected abstract boolean isShowImages();

    protected abstract boolean isShowVideo();

    protected abstract int getLayoutId();

    protected abstract ListView getListView();

    protected abstract String getSourceName();

    protected abstract void refreshStart();

    protected abstract void refreshEnd();

    protected abstract Class getDetailClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.initTrackers(this);

        if (actionBarColor == -1) {
            actionBarColor = ActionBarHelper.getActionBarColor(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.initActionBar(actionBar, false);
            ActionBarHelper.applyColor(actionBar, actionBarColor);
        }

        // One channel per feed URL
        channelId = getFeedUrl().hashCode();
        // The stored rows show at once, before the refresh below brings new ones.
        cursor = FeedProvider.queryChannel(getContentResolver(), channelId);
        adapter = new FeedAdapter(this, getLayoutId(), cursor, isShowImages(), isShowVideo());
        setAdapter(adapter);

        IntentFilter filter = new IntentFilter(FEED_STARTING);
        filter.addAction(FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered here and removed in onDestroy, so the list also updates while the screen is
        // stopped.
        registerReceiver(feedReceiver, filter);

        // Only a fresh start fetches; a recreated activity keeps its stored rows without fetching
        // again.
        if (savedInstanceState == null) {
            refresh();
        }
        StartupHelper.init(this);
    }

    /** Fetches the feed again; the service reports back through FEED_STARTING and FEED_PROCESSED. */
    void refresh() {
        Intent intent = new Intent(this, RssService.class);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("URL", getFeedUrl());
        // Media rules are wanted when either images or video are shown.
        intent.putExtra("MEDIA_SUPPORT", isShowImages() || isShowVideo());
        startService(intent);
    }

    /** Opens the item at the cursor row; a position outside the rows (such as a header) opens nothing. */
    protected void openItem(int position) {
        // Other click actions open nothing here; moveToPosition returns false for positions
        // outside the rows.
        if (getClickAction() == ClickAction.OPEN_LINK_IN_APP && cursor.moveToPosition(position)) {
            Intent intent = new Intent(this, getDetailClass());
            intent.putExtra(RSSClassicContentActivity.EXTRA_CHANNEL_ID, channelId);
            // RSSClassicContentActivity queries the channel with this id and opens its pager at
            // this position.
            intent.putExtra(RSSClassicContentActivity.EXTRA_POSITION, position);
            startActivity(intent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return id == 0 ? DialogFactory.createDialog(this) : super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 0) {
            DialogFactory.prepareDialog(dialog);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarHelper.addCommonItems(getSupportMenuInflater(), menu);
        // Returns true without asking the superclass, so the menu is always shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item is handled here before the common items get a chance.
        if (item.getItemId() == R.id.refresh) {
            refresh();
            return true;
        }
        return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The colour is applied again each time the screen becomes visible.
        ActionBarHelper.applyColor(getSupportActionBar(), actionBarColor);
        Analytics.reportActivityStart(this, getSourceName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before closing keeps the receiver from swapping in a new cursor after the
        // close.
        unregisterReceiver(feedReceiver);
        cursor.close();
        super.onDestroy();
    }

    /**
     * Holds the activity directly, so it reaches the activity's cursor, adapter and channel id.
     */
    public static class FeedReceiver extends BroadcastReceiver {
        final RSSActivityBase activity;

        public FeedReceiver(RSSActivityBase activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FEED_STARTING.equals(intent.getAction())) {
                // FEED_STARTING only counts when its URL is this screen's feed.
                if (activity.getFeedUrl().equals(intent.getStringExtra("URL"))) {
                    activity.refreshStart();
                }
            } else {
                // Any other action, which the filter limits to FEED_PROCESSED, requeries without
                // checking the URL, so every registered screen reloads its own channel.
                activity.cursor = FeedProvider.queryChannel(activity.getContentResolver(), activity.channelId);
                // The field is updated before the adapter, so openItem and onDestroy use the same
                // cursor the list shows.
                activity.adapter.changeCursor(activity.cursor);
                activity.refreshEnd();
            }
        }
    }
}
