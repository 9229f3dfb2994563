/*
 * Opens a confirmation dialog when a row's delete button is tapped, and passes the row position
 * and homework id on to the confirm handler.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

class ItemDeleteListener implements View.OnClickListener {
	final ClassHomeworkAdapter adapter;
	private final int position;
	private final String homeworkId;
	
	ItemDeleteListener(ClassHomeworkAdapter adapter, int position, String homeworkId) {
		this.adapter = adapter;
		this.position = position;
		this.homeworkId = homeworkId;
	}
	
	@Override
	public void onClick(View view) {
		// A new dialog is built on each tap and kept on the adapter, because the confirm handler
		// closes it through that field.
		adapter.dialog = new ReminderDialog(adapter.activity);
		adapter.dialog.showReminderWithListener("确定删除本条作业吗?", new HomeworkDeleteConfirmListener(this, position, homeworkId));
	}
}
