/*
 * Scroll listener for LoadListView that first forwards every event to the list's own
 * onScrollListener, then starts a load-more when the user reaches the bottom in load mode.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.widget.AbsListView;

class LoadListScrollListener implements AbsListView.OnScrollListener {
    final LoadListView list;
    private int scrollState;

    LoadListScrollListener(LoadListView loadListView) {
        list = loadListView;
        scrollState = SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (list.onScrollListener != null) {
            list.onScrollListener.onScrollStateChanged(absListView, scrollState);
        }
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        if (list.onScrollListener != null) {
            list.onScrollListener.onScroll(absListView, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        boolean load = (list.loadMode == LoadListView.LoadMode.load);
        // True when the last visible position reaches the count, e.g. first 10 plus 5 visible
        // equals a count of 15.
        boolean full = (firstVisibleItem + visibleItemCount == list.getCount());
        if (load && full && list.loadState == LoadListView.LoadState.idle) {
            // The state moves to loading before the callback, so later onScroll calls at the
            // bottom do not fire another load until something resets it to idle.
            list.loadState = LoadListView.LoadState.loading;
            list.loadMoreText.setText("加载中...");
            if (list.onLoadMoreListener != null) {
                list.onLoadMoreListener.onLoadMore();
            }
        }
    }
}
