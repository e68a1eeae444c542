package com.mivorio.dev230557.app223248;

/**
 * Pulling the list down fetches the feed again.
 */
final class FeedRefreshListener implements PullToRefreshListView.OnRefreshListener {
    /**
     * The activity is told to fetch again and reload its list.
     */
    final RSSActivityBase activity;

    FeedRefreshListener(RSSActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
