/*
 * SQLite helper for the per-user chat database, holding the notification_info and yhuser tables. A
 * single static instance is built from the application context. Its file name comes from the
 * Easemob id current at construction, so each user gets a separate file. closeDatabase closes the
 * database and drops the instance, letting the next getInstance open whichever user's file is
 * current. Upgrades leave the existing tables as they are.
 */
package com.dalbelor.yhzxandroid.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.easemob.applib.controller.HXSDKHelper;

public class ChatDbHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库版本号
	 */
	private static final int DATABASE_VERSION = 4;
	
	private static ChatDbHelper instance;

	private ChatDbHelper(Context context) {
		super(context, buildDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * Lazily creates the shared instance; the method is not synchronized.
	 */
	public static ChatDbHelper getInstance(Context ctx) {
		// 注意，此处使用ApplicationContext为Context，避免Activity内存泄露
		if (instance == null) {
			instance = new ChatDbHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
			db.execSQL(CREATE_NOTIFICATION_TABLE);
			db.execSQL(CREATE_USER_TABLE);

		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "
			+ NotificationStore.TABLE_NAME + " (" + NotificationStore.COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + NotificationStore.COLUMN_NID
            + " TEXT, " + NotificationStore.COLUMN_CONTENT + " TEXT, " + NotificationStore.COLUMN_TYPE
            + " TEXT, " + NotificationStore.COLUMN_IS_READ
            + " INTEGER, "+ NotificationStore.COLUMN_TIME + " TEXT)"
            + "; ";

	private static final String CREATE_USER_TABLE = "CREATE TABLE "
			+ UserStore.TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ UserStore.COLUMN_USER_ACCOUNT + " TEXT, "
			+ UserStore.COLUMN_EASEMOB_NAME + " TEXT, "
			+ UserStore.COLUMN_NICK + " TEXT, "
			+ UserStore.COLUMN_AVATAR + " TEXT)"
            + "; ";

	// one database file per Easemob user
	private static String buildDatabaseName() {

		// Reads the id at call time, e.g. id "alice" gives "alice_data.db". removeDatabase
		// therefore targets the file of whoever is the current user then.
		String hxid = HXSDKHelper.getInstance().getHXId();
		Log.i("hxId",hxid);

		return hxid+"_data.db";
	}
	
	public void closeDatabase(){
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dropping the instance makes the next getInstance create a new helper with a freshly
			// computed file name.
			instance = null;
		}
	}
	
	public boolean removeDatabase(Context context) {
		return context.deleteDatabase(buildDatabaseName());
	}
}
