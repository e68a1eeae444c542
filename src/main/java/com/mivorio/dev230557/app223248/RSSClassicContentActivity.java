/*
 * Queries the stored rows of the channel named in the intent and hands the cursor to a pager
 * adapter that builds one ItemPage fragment per row. Each fragment receives the row's link and
 * content as arguments, so it can rebuild from them when recreated. The activity owns the cursor
 * and closes it in onDestroy.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows the items of a feed channel one per page, starting at the tapped item; each page opens
 * the item's link in the app, or its stored content when it has no link.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity {
    static final String EXTRA_CHANNEL_ID = "com.mivorio.dev230557.app223248.extra.CHANNEL_ID";
    static final String EXTRA_POSITION = "com.mivorio.dev230557.app223248.extra.POSITION";

    private Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rss_classic_content);
        ActionBarHelper.applyColor(getSupportActionBar(), ActionBarHelper.getActionBarColor(this));

        // The channel id is 0 when the extra is missing.
        cursor = FeedProvider.queryChannel(getContentResolver(), getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0));
        WebViewPager pager = (WebViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ItemPagerAdapter(this, cursor));
        // The start page is set only on first creation; after recreation the pager restores its
        // own page.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.reportActivityStart(this, "RSS Content");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed only after super.onDestroy has torn down the pager and its
        // fragments.
        cursor.close();
    }

    /** One page per row of the channel. */
    static final class ItemPagerAdapter extends CursorPagerAdapter {
        ItemPagerAdapter(RSSClassicContentActivity activity, Cursor cursor) {
            super(activity, activity.getSupportFragmentManager(), cursor);
        }

        @Override
        public Fragment createFragment(Context context, Cursor cursor) {
            Bundle args = new Bundle();
            // getColumnIndexOrThrow throws IllegalArgumentException if the channel query lacks the
            // link, encoded or description column.
            args.putString("link", cursor.getString(cursor.getColumnIndexOrThrow("link")));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("encoded"));
            // The encoded column is preferred; when it is empty, the description is used instead.
            args.putString("content", content.length() > 0 ? content
                    : cursor.getString(cursor.getColumnIndexOrThrow("description")));
            Fragment page = new ItemPage();
            page.setArguments(args);
            return page;
        }
    }

    /** One item: its link in a web view that keeps navigation in the app. */
    public static final class ItemPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ExtendedWebView webView = new ExtendedWebView(getActivity());
            // A plain WebViewClient keeps link taps inside this view instead of handing them to a
            // browser.
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            String link = getArguments().getString("link");
            // An empty link shows the stored HTML content instead.
            if (link.length() > 0) {
                webView.loadUrl(link);
            } else {
                webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "utf-8", null);
            }
            return webView;
        }
    }
}
