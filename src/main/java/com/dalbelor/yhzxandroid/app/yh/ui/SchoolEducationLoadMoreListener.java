/*
 * Loads the page after the activity's current one whenever the list asks for more rows; for
 * example, page 2 follows page 1.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class SchoolEducationLoadMoreListener implements LoadListView.LoadMoreListener {
    final SchoolEducationActivity activity;

    SchoolEducationLoadMoreListener(SchoolEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage(activity.page + 1);
    }
}
