package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;

/**
 * Base of the contact and score list adapters; the screens keep these in BaseItemAdapter fields.
 */
public abstract class BaseListAdapter<T> extends BaseItemAdapter<T> {

	/**
	 * Adds nothing. Rows and paging come from BaseItemAdapter.
	 */
	public BaseListAdapter(Context context) {
		super(context);
	}
}
