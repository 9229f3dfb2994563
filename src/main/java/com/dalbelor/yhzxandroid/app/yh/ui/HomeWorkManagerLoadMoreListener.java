/*
 * Asks HomeWorkManagerActivity to load the page after its current one when the list scrolls to its
 * end; page 2 requests page 3.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class HomeWorkManagerLoadMoreListener implements LoadListView.LoadMoreListener {
    final HomeWorkManagerActivity activity;

    HomeWorkManagerLoadMoreListener(HomeWorkManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.page + 1);
    }
}
