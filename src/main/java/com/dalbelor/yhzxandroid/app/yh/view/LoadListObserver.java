/*
 * Watches LoadListView's adapter data; on a change or invalidation while the list is in the end
 * state it calls showLoadMoreButton with that state again, and otherwise does nothing.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.database.DataSetObserver;

class LoadListObserver extends DataSetObserver {
    final LoadListView list;

    LoadListObserver(LoadListView loadListView) {
        this.list = loadListView;
    }

    @Override
    public void onChanged() {
        if(list.loadState == LoadListView.LoadState.end){
            list.showLoadMoreButton(list.loadState);
        }
    }

    @Override
    public void onInvalidated() {
        if(list.loadState == LoadListView.LoadState.end){
            list.showLoadMoreButton(list.loadState);
        }
    }
}
