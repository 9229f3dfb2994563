/*
 * Data access for the per-user chat database. It holds pushed notifications, with a read flag and
 * a per-type unread count, and cached contact details keyed by Easemob name. One eagerly created
 * singleton serves every caller. It must be given a context through init before use, which
 * NotificationStore and UserStore do in their constructors. Each synchronized method fetches a
 * database from the shared ChatDbHelper and runs raw SQL or insert/update. Most methods close that
 * database afterwards, so the next call reopens it through the helper.
 */
package com.dalbelor.yhzxandroid.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.PushNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatDao {

	private ChatDbHelper dbHelper;
	/**
	 * Created at class load; dbHelper stays null, and every database method would throw, until
	 * init has run.
	 */
	private static ChatDao applicationDao = new ChatDao();
	private Context context;

	/**
	 * Each call replaces the stored context and fetches the helper singleton, which only builds a
	 * new helper when none exists.
	 */
	void init(Context context) {
		this.context = context;
		dbHelper = ChatDbHelper.getInstance(context);
	}

	public static synchronized ChatDao getInstance() {
		return applicationDao;
	}

	/**
	 * Inserts the notification as unread (is_read 0) and returns its new row id, or -1 when the
	 * database is not open.
	 */
	public synchronized Integer saveNotification(PushNotification notification) {
		Log.i("saveNotification", "----------notification---------");
		Integer newId = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {

			ContentValues values = new ContentValues();
			values.put(NotificationStore.COLUMN_NID, notification.getNid());
			values.put(NotificationStore.COLUMN_CONTENT, notification.getContent());
			values.put(NotificationStore.COLUMN_TYPE, notification.getType());
			values.put(NotificationStore.COLUMN_IS_READ,0);
			values.put(NotificationStore.COLUMN_TIME, notification.getTime());
			
			db.insert(NotificationStore.TABLE_NAME, null, values);
			
			// This query returns one row per row in the table, all carrying the same last insert
			// id, so only the first row is read.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from "
					+ NotificationStore.TABLE_NAME,
			           null);
			
			if(cursor.moveToFirst()){
			    newId = cursor.getInt(0);//新插入行的行ID
			}
			cursor.close();
			db.close();
			
		}

		return newId;

	}
	
	
	/**
	 * Applies the caller's values only to unread rows of this type; already-read rows are not
	 * touched. The type is bound as a string argument against the noti_type column.
	 */
	public synchronized void markTypeRead(int type, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			int result=db.update(NotificationStore.TABLE_NAME,values,
					NotificationStore.COLUMN_TYPE +" = ?"+"and "
					+NotificationStore.COLUMN_IS_READ+" =0",
					new String[] { String.valueOf(type) });
			Log.i("result", result+"");
			db.close();
		}
	}
	

	/**
	 * Returns one notification per type: the row with the highest id in that type, i.e. the
	 * newest. Each carries that type's unread count, and the list is sorted by type. Example: type
	 * 1 has ids 3 and 5 with 5 unread, and type 2 has only id 4, which is read. The result is id 5
	 * with unread 1, then id 4. For type 2 the subquery finds no unread rows and yields NULL.
	 */
	public synchronized List<PushNotification> loadLatestNotifications() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<PushNotification> notifications = new ArrayList<PushNotification>();

		if (db.isOpen()) {
			
			
			String sql ="SELECT ntn."+NotificationStore.COLUMN_ID+","
												+"ntn."+NotificationStore.COLUMN_NID+","
												+"ntn."+NotificationStore.COLUMN_CONTENT+","
												+"ntn."+NotificationStore.COLUMN_TIME+","
												+"ntn."+NotificationStore.COLUMN_TYPE+","
												+"(SELECT count(ntna."+NotificationStore.COLUMN_ID+") FROM "
												+NotificationStore.TABLE_NAME+" ntna where ntna."+NotificationStore.COLUMN_IS_READ+"=0 and ntna."
												+NotificationStore.COLUMN_TYPE+" = "+"ntn."+NotificationStore.COLUMN_TYPE
												+" GROUP BY ntna."+NotificationStore.COLUMN_TYPE+") as "+NotificationStore.COLUMN_UNREAD
												+" FROM  "+NotificationStore.TABLE_NAME+" ntn "
												+" WHERE ntn."+NotificationStore.COLUMN_ID+" in ("
												+"SELECT MAX("+NotificationStore.COLUMN_ID+")"
												+" FROM  "+NotificationStore.TABLE_NAME+" GROUP BY "
												+NotificationStore.COLUMN_TYPE+")"
												+" ORDER BY ntn."+NotificationStore.COLUMN_TYPE+" ASC";
			Log.i("sql", sql);
			Cursor cursor = db.rawQuery(sql,null);
			while (cursor.moveToNext()) {
				PushNotification notification = new PushNotification();
				int id = cursor.getInt(cursor.getColumnIndex(NotificationStore.COLUMN_ID));
				String nid = cursor.getString(cursor.getColumnIndex(NotificationStore.COLUMN_NID));
				String noti_content = cursor.getString(cursor
						.getColumnIndex(NotificationStore.COLUMN_CONTENT));
				int noti_type = cursor
						.getInt(cursor.getColumnIndex(NotificationStore.COLUMN_TYPE));
				String noti_time = cursor.getString(cursor.getColumnIndex(NotificationStore.COLUMN_TIME));
				int unread = cursor.getInt(cursor
						.getColumnIndex(NotificationStore.COLUMN_UNREAD));

				notification.setId(id);
				notification.setNid(nid);
				notification.setContent(noti_content);
				notification.setType(noti_type);
				notification.setTime(noti_time);
				notification.setUnreadCount(unread);
				notifications.add(notification);
			}
			cursor.close();
			db.close();
		}

		return notifications;
	}
	
	

	
	/**
	 * Counts unread notifications across all types; 0 when the database is not open.
	 */
	public synchronized int countUnread() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int unread=0;
			if (db.isOpen()) {
				
			
			String sql ="SELECT count(id) AS unread FROM "
						+NotificationStore.TABLE_NAME+
								" where "+NotificationStore.COLUMN_IS_READ+"=0";
			Cursor cursor = db.rawQuery(sql,null);
			while (cursor.moveToNext()) {
					unread = cursor.getInt(cursor
							.getColumnIndex("unread"));
			}
				cursor.close();
				db.close();
			}
			return unread;
		}

	/**
	 * Lists every notification of one type, newest first. is_read 0 maps to unread, and any other
	 * value maps to read. The type is put into the SQL text directly rather than bound.
	 */
	public synchronized List<PushNotification> loadNotificationsByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<PushNotification> notifications = new ArrayList<PushNotification>();
		if (db.isOpen()) {
			// gets the notifications of this type from database
			String sql="SELECT "
					+NotificationStore.COLUMN_ID+","+NotificationStore.COLUMN_NID+","
					+NotificationStore.COLUMN_CONTENT+","+NotificationStore.COLUMN_TIME+","+NotificationStore.COLUMN_TYPE
					+","+NotificationStore.COLUMN_IS_READ
					+" FROM "+NotificationStore.TABLE_NAME
					+" where "+NotificationStore.COLUMN_TYPE+" = "+type+" ORDER BY "+NotificationStore.COLUMN_ID+" DESC";
			Log.i("sql", sql);
			Cursor cursor = db.rawQuery(sql,null);
			while (cursor.moveToNext()) {
				PushNotification notification = new PushNotification();
				int id = cursor.getInt(cursor.getColumnIndex(NotificationStore.COLUMN_ID));
				String nid = cursor.getString(cursor.getColumnIndex(NotificationStore.COLUMN_NID));

				String noti_content = cursor.getString(cursor
						.getColumnIndex(NotificationStore.COLUMN_CONTENT));
				int noti_type = cursor
						.getInt(cursor.getColumnIndex(NotificationStore.COLUMN_TYPE));
				String noti_time = cursor.getString(cursor.getColumnIndex(NotificationStore.COLUMN_TIME));
				int noti_is_read=cursor.getInt(cursor.getColumnIndex(NotificationStore.COLUMN_IS_READ));
				notification.setId(id);
				notification.setNid(nid);
				notification.setContent(noti_content);
				notification.setType(noti_type);
				notification.setTime(noti_time);
				if(noti_is_read==0){
					notification.setRead(false);
				}else {
					notification.setRead(true);
				}
				notifications.add(notification);
			}
			cursor.close();
			db.close();
		}

		return notifications;
	}

	/**
	 * Upserts a contact keyed by Easemob name, turning null fields into empty strings first. An
	 * avatar without "http" in it is prefixed with a fixed server base URL, so "img/a.png" becomes
	 * that base plus "img/a.png". An existing row is rewritten only when the nick or the avatar
	 * differs; a change in userAccount alone is not written.
	 */
	public synchronized void saveUser(Account account) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql="select * from yhuser where "+UserStore.COLUMN_EASEMOB_NAME+"=?";
		String[] args = new String[] { account.getEmKey() == null ? "" : account.getEmKey() };
		
		ContentValues cv = new ContentValues();
		
		
		Cursor cursor;
		
		String userAccount=account.getAccount() == null ? "" : account.getAccount();
		String nick = account.getName() == null ? "" : account.getName();
		String easemobname = account.getEmKey() == null ? "" : account.getEmKey();
        String avatar = account.getImageUrl() == null ? "" : account.getImageUrl();
		
        if (!avatar.contains("http")) {
			avatar = "http://203.0.113.10:8080/mobile/"+avatar;
		}
        
        cv.put(UserStore.COLUMN_USER_ACCOUNT, userAccount);
        cv.put(UserStore.COLUMN_NICK, nick);
        cv.put(UserStore.COLUMN_AVATAR, avatar);
        
		if (db.isOpen()) {			
				cursor = db.rawQuery(sql,args);
				if(cursor.moveToFirst()) {
					String btAvatar = cursor.getString(cursor.getColumnIndex(UserStore.COLUMN_AVATAR));
					btAvatar = btAvatar == null ? "" : btAvatar;
					String btNick = cursor.getString(cursor.getColumnIndex(UserStore.COLUMN_NICK));
					btNick = btNick == null ? "" : btNick;
					if(!btNick.equals(nick) || !btAvatar.equals(avatar))
						db.update(UserStore.TABLE_NAME, cv, UserStore.COLUMN_EASEMOB_NAME + " = ?",new String[] { easemobname });
				}else {
					cv.put(UserStore.COLUMN_EASEMOB_NAME, easemobname);
					db.insert(UserStore.TABLE_NAME, null, cv);
				}		
		
		cursor.close();
		db.close();
		}
	}

	/**
	 * Returns contacts keyed by Easemob name. The header is the nick, or the username when the
	 * nick is empty. If two rows share a name, the later row read replaces the earlier one.
	 */
	public synchronized  Map<String, User> loadUsers() {
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> map = new HashMap<String, User>();
		if (db.isOpen()) {
			// gets the persons from database
			Cursor cursor = db.rawQuery("select * from yhuser",null);

			while (cursor.moveToNext()) {
				User user = new User();
				String easemobname = cursor.getString(cursor.getColumnIndex(UserStore.COLUMN_EASEMOB_NAME));
				String nick = cursor.getString(cursor.getColumnIndex(UserStore.COLUMN_NICK));
				String avatar= cursor.getString(cursor.getColumnIndex(UserStore.COLUMN_AVATAR));
				user.setUsername(easemobname);
				user.setNick(nick);
				user.setAvatar(avatar);
				user.setHeader(TextUtils.isEmpty(user.getNick()) ? user
						.getUsername() : user.getNick());
				map.put(easemobname, user);
			}
			cursor.close();
			db.close();
		}

		return map;
	}

	/**
	 * Returns the number of rows deleted with this nid, or -1 when the database is not open.
	 * Unlike most methods here, it leaves the database open.
	 */
	public synchronized int deleteNotification(String nid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int line=-1;
		 if (db.isOpen()) {
			line = db.delete(NotificationStore.TABLE_NAME, NotificationStore.COLUMN_NID
					+ " = ?", new String[] { nid });
		 }
		return line;
	}
	
	/**
	 * Closing through the helper also discards the helper singleton.
	 */
	public synchronized void closeDatabase(){
		if(dbHelper!=null)
			dbHelper.closeDatabase();
	}
	
	/**
	 * Deletes the database file named from the current Easemob id, using the context stored by
	 * init.
	 */
	public synchronized void deleteDatabase(){
		if(dbHelper!=null)
		dbHelper.removeDatabase(context);
	}

}
