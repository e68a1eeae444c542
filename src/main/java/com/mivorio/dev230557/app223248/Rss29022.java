package com.mivorio.dev230557.app223248;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * RSS browser displaying text and image (optional) or video (optional).
 * 
 * Only contains code specific to this RSS show: display/show titles/desc option
 * flags, pull-to-refresh listener, etc.
 * 
 */
public class Rss29022 extends RSSActivityBase implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView pullRefreshList;

    // Click action
    ClickAction clickAction = ClickAction.OPEN_LINK_IN_APP;

    // Show extra item image: Y/N?
    private boolean showImages = true;

    // Show video: Y/N?
    private boolean showVideo = false;

    private Parcelable listState = null;

    private int positionOffset = 0; // offset to first actual item (if headers in list)

    @Override
    protected final ClickAction getClickAction() {
        return clickAction;
    }

    @Override
    protected final void setAdapter(FeedAdapter adapter) {
        if (pullRefreshList != null) {
            ListView listView = pullRefreshList.getRefreshableView();
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss29022_rss_feed_url);
    }

    @Override
    protected final boolean isShowImages() {
        return showImages;
    }

    @Override
    protected final boolean isShowVideo() {
        return showVideo;
    }

    @Override
    protected final int getLayoutId() {
        // The media row layout is used whenever either images or video are shown.
        return (showImages || showVideo)
                ? R.layout.rss_media_entry_row : R.layout.rss_entry_row;
    }

    @Override
    protected final ListView getListView() {
        return (pullRefreshList != null ? pullRefreshList.getRefreshableView() : null);
    }

    @Override
    protected final String getSourceName() {
        return "RSS";
    }

    @Override
    protected final void refreshStart() {
        if (pullRefreshList != null) {
            pullRefreshList.setRefreshing();
        }
    }

    @Override
    protected final void refreshEnd() {
        if (pullRefreshList != null) {
            pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    protected final Class getDetailClass() {
        return RSSClassicContentActivity.class;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set content
        setContentView(R.layout.rss_list_rss29022);

        // Find widgets
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // positionOffset becomes -1, so list position 1 maps to cursor row 0, which accounts for
        // the refresh header row.
        positionOffset--; // shift list positions back by one row

        // Set up pull-to-refresh
        if (pullRefreshList != null) {
            pullRefreshList
                    .setOnRefreshListener(new FeedRefreshListener(this));

            // Use grey line break as separator between elements
            ListView listView = pullRefreshList
                    .getRefreshableView();
            if (listView != null) {
                Drawable background = new ColorDrawable(getResources()
                        .getColor(R.color.list_divider_color));
                listView.setDivider(background);
                listView.setDividerHeight(2);
                listView.setOnItemLongClickListener(this);
                listView.setOnItemClickListener(this);
            }
        }

        // Do standard processing
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.rss_list_options_menu, menu);

        // Call super if standard menu items also added
        return super.onCreateOptionsMenu(menu);
    }

    // Handle list row click: Open item
    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // The offset turns a list-view position into a cursor row index.
        position += positionOffset;
        openItem(position);
    }

    // Handle long-click on feed item: Start share dialog for selected feed item link
    @Override
    public boolean onItemLongClick(AdapterView l, View v, int position, long id) {
        Intent shareIntent;
        position += positionOffset;

        // If still valid position, share
        if (position >= 0) {
            // Go to selected row in list
            cursor.moveToPosition(position);

            // Display share chooser
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String text = cursor.getString(cursor
                    .getColumnIndexOrThrow("link"));
            // A non-empty link is followed by ": "; an empty link is shared as an empty string.
            if (!text.equals("")) { // if link specified, follow it with a separator
                text += ": ";
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.share_using)));
        }
        return true; // done
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restored list state is kept until onResume, by which point the adapter has been set, and
        // it is applied only once.
        listState = savedInstanceState.getParcelable("listState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (listState != null) {
            if (pullRefreshList != null) {
                pullRefreshList.getRefreshableView().onRestoreInstanceState(
                        listState);
            }
            // Cleared so that later resumes do not jump the list back to the old scroll position.
            listState = null;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (pullRefreshList != null) {
            // The live list state is captured here so it survives recreation of the activity.
            this.listState = pullRefreshList.getRefreshableView()
                    .onSaveInstanceState();
        }
        // Save list state
        savedInstanceState.putParcelable("listState", this.listState);

    }

}
