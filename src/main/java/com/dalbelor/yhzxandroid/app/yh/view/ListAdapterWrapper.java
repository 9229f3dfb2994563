/*
 * A ListAdapter for LoadListView that forwards each call to an inner adapter and returns its
 * answer unchanged; only getView adds anything on top of the inner result. Counts, ids, view types
 * and enabled states all come from the inner adapter, so the list behaves as if it held that
 * adapter directly.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dalbelor.yhzxandroid.app.R;

/**
 * 包装Adapter，为每个条目设置列表选择器背景。
 */

class ListAdapterWrapper implements ListAdapter {
    final LoadListView owner;
    private final ListAdapter delegate;

    ListAdapterWrapper(LoadListView loadListView,
                       ListAdapter innerAdapter) {
        this.owner = loadListView;
        this.delegate = innerAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // View types pass through unchanged, so convertView recycling follows the inner adapter's
        // own type scheme.
        return delegate.getItemViewType(position);
    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {
        // Applied after the inner adapter returns, so it overrides any background that adapter
        // set, including on recycled convertViews.
        View view = delegate.getView(position, convertView, parent);
        view.setBackgroundResource(R.drawable.list_item_selector);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public void registerDataSetObserver(
            DataSetObserver observer) {
        // Observers go straight to the inner adapter, so its notifyDataSetChanged calls reach the
        // list even though the list holds this wrapper.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(
            DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }
}
