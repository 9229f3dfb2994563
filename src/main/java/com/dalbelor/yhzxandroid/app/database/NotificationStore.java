/*
 * Names the notification table and its columns. It also acts as a facade whose methods forward to
 * the ChatDao singleton. Constructing one runs ChatDao.init, so one must exist before the DAO is
 * used. COLUMN_UNREAD is not a stored column; it is the alias of the per-type unread count
 * computed by the latest-notifications query.
 */
package com.dalbelor.yhzxandroid.app.database;

import android.content.ContentValues;
import android.content.Context;

import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;

import java.util.List;

public class NotificationStore {

	/**
	 * name
	 */
	public static final String TABLE_NAME = "notification_info";

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NID = "nid";
	public static final String COLUMN_CONTENT = "noti_content";
	public static final String COLUMN_TYPE = "noti_type";
	public static final String COLUMN_IS_READ="is_read";
	public static final String COLUMN_TIME="time";
	public static final String COLUMN_UNREAD="unread";

	public NotificationStore(Context context) {
        ChatDao.getInstance().init(context);
	}

	public Integer save(PushNotification notification) {
		return ChatDao.getInstance().saveNotification(notification);
	}
	
	public void markTypeRead(int type, ContentValues values){
        ChatDao.getInstance().markTypeRead(type, values);
	}
	
	public int delete(String nid) {
        return ChatDao.getInstance().deleteNotification(nid);
	}

	/**
	 * Returns only the newest notification of each type, with its unread count, not every stored
	 * row.
	 */
	public List<PushNotification> loadAll() {
		return ChatDao.getInstance().loadLatestNotifications();
	}
	
	public int countUnread() {

		return ChatDao.getInstance().countUnread();
	}

	public List<PushNotification> loadByType(int type){
		return ChatDao.getInstance().loadNotificationsByType(type);
	}
	
	/**
	 * Deletes the whole per-user database file, so cached contacts are removed as well.
	 */
	public void clear(){
        ChatDao.getInstance().deleteDatabase();
	}
}
