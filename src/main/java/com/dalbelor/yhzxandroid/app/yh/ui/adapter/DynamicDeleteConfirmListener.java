/*
 * Runs when the delete confirmation is accepted. It builds a CancelClassroomActivity request with
 * a loading dialog and message, registers the DynamicAdapter as its callback, and cancels the id
 * that the earlier click saved in deletingId.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.view.View;

import com.app.request.CancelClassroomActivity;

class DynamicDeleteConfirmListener implements View.OnClickListener {

	final DynamicDeleteClickListener parent;

	DynamicDeleteConfirmListener(DynamicDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		CancelClassroomActivity deleteAction=new CancelClassroomActivity(parent.adapter.activity);
		deleteAction.setShowDialog(true);
		deleteAction.setLoadingMessage("正在删除...");
		deleteAction.setCallback(parent.adapter);
		deleteAction.cancel(parent.adapter.deletingId);
	}
}
