/*
 * Names the yhuser table columns, plus the account table's columns, and forwards contact saves and
 * loads to ChatDao. It initializes the DAO on construction, so creating an instance is required
 * before calling either method.
 */
package com.dalbelor.yhzxandroid.app.database;

import android.content.Context;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;
import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.Map;

public class UserStore {

	/**
	 * 数据表名
	 */
	public static final String TABLE_NAME = "yhuser";

	/**
	 *系统用户
	 */
	public static final String COLUMN_USER_ACCOUNT="userAccount";
	/**
	 *环信用户名
	 */
	public static final String COLUMN_EASEMOB_NAME = "easemobname";
	/**
	 * 昵称
	 */
	public static final String COLUMN_NICK = "nick";
	/**
	 * 头像
	 */
	public static final String COLUMN_AVATAR = "avatar";
	/**
	 * ID
	 */
	public static final String COLUMN_ID = "id";
	/**
	 * 数据表名
	 */
	public static final String ACCOUNT_TABLE_NAME = "account";
	/**
	 * ID
	 */
	public static final String ACCOUNT_COLUMN_ID = "id";
	/**
	 * 账号
	 */
	public static final String ACCOUNT_COLUMN_NUMBER = "number";
	/**
	 * 密码
	 */
	public static final String ACCOUNT_COLUMN_PASSWORD = "password";

	public UserStore(Context context) {
		ChatDao.getInstance().init(context);
	}

	public void saveUser(Account account){
		Log.i("收到聊天消息","从消息体获取对方的昵称和头像等信息保存到本地");
		ChatDao.getInstance().saveUser(account);
	}
	/**
	 * Keys are Easemob user names.
	 */
	public Map<String, User> loadUsers(){
		return ChatDao.getInstance().loadUsers();
	}

	

}
