/*
 * Asks MyMicroVideoActivity to load the page after pageIndex when the list scrolls to its end;
 * pageIndex 2 requests page 3.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class MyMicroVideoLoadMoreListener implements LoadListView.LoadMoreListener {
    final MyMicroVideoActivity activity;

    MyMicroVideoLoadMoreListener(MyMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageIndex + 1);
    }
}
