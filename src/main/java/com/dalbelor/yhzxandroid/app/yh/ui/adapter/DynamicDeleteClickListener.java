/*
 * Handles a tap on a post's delete button. It stores the post id from the button's tag in the
 * adapter's deletingId, then opens a new ReminderDialog asking for confirmation, with a
 * DynamicDeleteConfirmListener as its confirm action.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class DynamicDeleteClickListener implements View.OnClickListener {

	final DynamicAdapter adapter;

	DynamicDeleteClickListener(DynamicAdapter dynamicAdapter) {
		adapter = dynamicAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deletingId=v.getTag().toString();
		adapter.deleteDialog=new ReminderDialog(adapter.activity);
		adapter.deleteDialog.showReminderWithListener("确定删除本条动态吗?", new DynamicDeleteConfirmListener(this));
	}
}
