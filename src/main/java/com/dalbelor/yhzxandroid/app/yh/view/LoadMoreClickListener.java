/*
 * Load-more button handler for LoadListView: switches the button to the loading state, then asks
 * the list's onLoadMoreListener, if any, for more items.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    final LoadListView list;

    LoadMoreClickListener(LoadListView loadListView) {
        this.list = loadListView;
    }

    @Override
    public void onClick(View view) {
        list.showLoadMoreButton(LoadListView.LoadState.loading);
        if (list.onLoadMoreListener != null) {
            list.onLoadMoreListener.onLoadMore();
        }
    }
}
