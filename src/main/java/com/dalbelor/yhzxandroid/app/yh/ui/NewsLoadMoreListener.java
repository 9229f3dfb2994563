/*
 * Loads the next news page when the list reaches its end, passing pageIndex plus one; pageIndex 1
 * requests 2.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class NewsLoadMoreListener implements LoadListView.LoadMoreListener {
    final NewsActivity activity;

    NewsLoadMoreListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageIndex + 1);
    }
}
