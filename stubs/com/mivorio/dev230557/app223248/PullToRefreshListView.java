// Stand-in for the pull-to-refresh list widget the app was built with (outside code compiled into the app
// package): a ListView with one non-selectable header row; pulling down past a threshold at the top of
// the list and releasing shows the refreshing state and calls the listener.
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private OnRefreshListener listener;
    private boolean refreshing = false;
    private float downY = -1;
    private final int threshold;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (80 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(android.view.Gravity.CENTER);
        int padding = threshold / 4;
        header.setPadding(padding, padding, padding, padding);
        addHeaderView(header, null, false);
        onRefreshComplete();
    }

    public ListView getRefreshableView() {
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows the refreshing state. */
    public void setRefreshing() {
        refreshing = true;
        header.setText("Loading...");
    }

    /** Refresh done: back to the normal state. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setText("Pull down to refresh");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    header.setText(event.getY() - downY > threshold ? "Release to refresh" : "Pull down to refresh");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && !refreshing && event.getY() - downY > threshold) {
                    setRefreshing();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
