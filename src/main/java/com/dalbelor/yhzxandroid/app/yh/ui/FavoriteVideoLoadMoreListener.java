/*
 * When the list asks for more items, loads the page after the activity's current one; on page 1 it
 * calls loadPage(2).
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class FavoriteVideoLoadMoreListener implements LoadListView.LoadMoreListener {
    final ShowMyFavoriteMicroVideoActivity activity;

    FavoriteVideoLoadMoreListener(ShowMyFavoriteMicroVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.page + 1);
    }
}
