/*
 * When the homework list asks for more items, requests the activity's pageIndex as it stands,
 * without adding one.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class HomeWorkLoadMoreListener implements LoadListView.LoadMoreListener {
    final HomeWorkActivity activity;

    HomeWorkLoadMoreListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageIndex);
    }
}
