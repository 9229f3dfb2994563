/*
 * Handles a tap on a notification row: it opens that notification's history screen, marks the
 * matching records read, and broadcasts a request to refresh the unread count.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.NotificationHistoryActivity;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final FragmentNotice fragmentNotice;

	NoticeItemClickListener(FragmentNotice fragmentNotice) {
		this.fragmentNotice = fragmentNotice;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Adapter adapter = parent.getAdapter();
		PushNotification nr = (PushNotification) adapter.getItem(position);
		// The notification id is read from getType; the same value is used to launch and to
		// update the record.
		int notificationId = nr.getType();
		NotificationHistoryActivity.launch(fragmentNotice.activity, notificationId);

		ContentValues values = new ContentValues();
		// is_read set to 1 is the only column written, and the update is keyed by the same id used
		// for the launch.
		values.put("is_read", 1);
		fragmentNotice.noticeManager.markTypeRead(notificationId, values);

		// The broadcast goes through LocalBroadcastManager, so only receivers registered for this
		// action inside the app hear it.
		Intent intent = new Intent("com.callalia.android.ACTION_REFRESH_NOTI_COUNT");
		LocalBroadcastManager.getInstance(fragmentNotice.activity).sendBroadcast(intent);
	}
}
