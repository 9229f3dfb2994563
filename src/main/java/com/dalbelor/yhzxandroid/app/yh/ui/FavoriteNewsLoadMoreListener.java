/*
 * When the list asks for more items, loads the page after the activity's current one; on page 2 it
 * requests page 3.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class FavoriteNewsLoadMoreListener implements LoadListView.LoadMoreListener {
    final ShowMyFavoriteNewsActivity activity;

    FavoriteNewsLoadMoreListener(ShowMyFavoriteNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.page + 1);
    }
}
