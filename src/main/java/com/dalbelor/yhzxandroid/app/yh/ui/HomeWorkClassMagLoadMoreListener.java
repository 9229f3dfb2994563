package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.ui.adapter.HomeworkItemAdapter;
import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

/**
 * Asks the tab that is showing for the page after the one the activity last recorded.
 */
class HomeWorkClassMagLoadMoreListener implements LoadListView.LoadMoreListener {
    /**
     * Read on every load-more call, so a tab switch takes effect on the next page request.
     */
    final HomeWorkClassMagActivity activity;

    HomeWorkClassMagLoadMoreListener(HomeWorkClassMagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The adapter's type tells which tab is showing. A HomeworkItemAdapter means the class
        // tab; any other adapter means the own-homework tab.
        if (activity.adapter instanceof HomeworkItemAdapter) {
            activity.loadClassHomework(activity.page + 1);
        } else {
            activity.loadMyHomework(activity.page + 1);
        }
    }
}
