/*
 * Handles push broadcasts from the JPush library. It logs every intent, turns each received
 * notification into an unread PushNotification saved in NotificationStore, and opens
 * NotificationActivity when a notification is tapped. Registration, rich-push and connection
 * events are only logged. After any action it sends a local REFRESH_NOTI_COUNT_ACTION broadcast so
 * listeners can recount notifications.
 */
package com.dalbelor.yhzxandroid.app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalbelor.yhzxandroid.app.database.NotificationStore;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;
import com.dalbelor.yhzxandroid.app.yh.ui.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	private NotificationStore messageStore;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			onCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			messageStore = new NotificationStore(context);
			PushNotification notification = new PushNotification();
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// These defaults remain only when the extra string cannot be parsed as JSON: type -1,
			// and empty nid and time.
			int msgType = -1;
			String pushTime = "";
			String nid = "";

			try {
				JSONObject jo = new JSONObject(extra);
				// optInt and optString do not throw on missing keys. A missing type gives 0 and a
				// missing nid or pushtime gives an empty string, not the defaults above.
				msgType = jo.optInt("type");
				nid = jo.optString("nid");
				pushTime = jo.optString("pushtime");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			notification.setNid(nid);
			notification.setContent(alert);
			notification.setType(msgType);
			notification.setTime(pushTime);
			notification.setRead(false);

			messageStore.save(notification);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			Intent i = new Intent(context, NotificationActivity.class);
			// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP closes
			// the activities above an existing NotificationActivity instead of stacking another
			// copy.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}

		// Sent for every action, including unhandled ones.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BroadcastActions.REFRESH_NOTI_COUNT_ACTION));
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id and connection flag are stored as int and boolean, so they are
			// read with matching getters; every other key is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void onCustomMessage(Context context, Bundle bundle) {
	}
}
