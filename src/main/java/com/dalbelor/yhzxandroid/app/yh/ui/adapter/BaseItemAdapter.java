package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a typed list of rows. setData replaces the rows, addData appends a page to
 * them, and getData hands out the live list, which callers may edit before calling setData or
 * notifyDataSetChanged.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> data = new ArrayList<T>();

	public BaseItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are added or removed.
		return position;
	}

	/**
	 * Replaces the rows with a copy of the given list; null empties the list.
	 */
	public void setData(List<T> items) {
		// A new list is built each time, so later edits to the caller's list do not reach the
		// rows.
		List<T> rows = new ArrayList<T>();
		if (items != null) {
			rows.addAll(items);
		}
		data = rows;
		notifyDataSetChanged();
	}

	/**
	 * Appends a loaded page after the rows already shown.
	 */
	public void addData(List<T> items) {
		// Appends to the live list. Unlike setData, a null page is not accepted here.
		data.addAll(items);
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}
}
