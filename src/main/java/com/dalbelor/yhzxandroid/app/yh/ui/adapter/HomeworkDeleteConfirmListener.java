/*
 * Handles the confirm tap for a row deletion: it removes the captured position from the adapter's
 * list and sends a CancelWork request for the homework id. It then re-sets the same list to
 * refresh the rows and dismisses the dialog that ItemDeleteListener stored on the adapter.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.app.request.CancelWork;

class HomeworkDeleteConfirmListener  implements View.OnClickListener {
	final ItemDeleteListener parent;
	private final int position;
	private final String homeworkId;
	
	HomeworkDeleteConfirmListener(ItemDeleteListener parent, int position, String homeworkId) {
		this.parent = parent;
		this.position = position;
		this.homeworkId = homeworkId;
	}
	@Override
	public void onClick(View v) {
		parent.adapter.getData().remove(position);
		CancelWork cancelWork = new CancelWork(parent.adapter.activity);
		cancelWork.setShowDialog(true);
		cancelWork.setLoadingMessage("正在删除...");
		// The id string is parsed as an integer, so a non-numeric id throws a
		// NumberFormatException here.
		cancelWork.cancel(Integer.valueOf(homeworkId).intValue());
		parent.adapter.setData(parent.adapter.getData());
		parent.adapter.dialog.dismissDialog();
	}
}
