/*
 * Loads the next page of the list, pageIndex plus one, when the list asks for more rows; for
 * example, page 2 follows page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class ScoreFirstPageLoadMoreListener implements LoadListView.LoadMoreListener {
    final ScoreFirstPageActivity activity;

    ScoreFirstPageLoadMoreListener(ScoreFirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.pageIndex + 1);
    }
}
