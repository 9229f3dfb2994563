package com.common.helper;

import android.content.Context;

import com.ui.list.adapter.BaseListAdapter;

public class ContextHelper {

	private static String loadValue(final Context context) {
		return BaseListAdapter.readValue(context);
	}

}
