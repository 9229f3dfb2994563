/*
 * Loads the next page of the class feed when the list view asks for more. It switches the list
 * into load mode, then fetches the page after ClassDynamicActivity.currentPage.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.dynamic;

import com.dalbelor.yhzxandroid.app.yh.view.LoadListView;

class ClassLoadMoreListener implements LoadListView.LoadMoreListener {
    final ClassDynamicActivity classActivity;

    ClassLoadMoreListener(ClassDynamicActivity activity) {
        this.classActivity = activity;
    }

    @Override
    public void onLoadMore() {
        this.classActivity.listView.setMode(LoadListView.LoadMode.load);
        this.classActivity.fetchPage(this.classActivity.currentPage + 1);
    }
}
