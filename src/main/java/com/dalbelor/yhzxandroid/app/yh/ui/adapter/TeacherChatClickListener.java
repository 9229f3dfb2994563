/*
 * Opens a chat with a teacher from a TeacherContactAdapter row. It needs an Easemob login in the
 * stored prefs and a teacher whose getEasemob() is non-zero; otherwise it shows a toast. Before
 * starting ChatActivity, it builds an Account from the teacher, prefixing the image path with a
 * fixed server address, and saves it in a UserStore.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.database.UserStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

class TeacherChatClickListener implements View.OnClickListener {
	
	final TeacherContactAdapter adapter;
	private final TeacherContact teacher;
	
	TeacherChatClickListener(TeacherContactAdapter adapter, TeacherContact teacher){
		this.adapter = adapter;
		this.teacher = teacher;
	}

	@Override
	public void onClick(View v) {
		if(new UserPrefs(adapter.context).isLoginEM()){
			// The context is cast to BaseActivity for toasts and for the store, so the adapter
			// must be built with one.
			if(teacher.getEasemob() == 0) {
				((BaseActivity)adapter.context).showShortToast( "对方尚未开通聊天功能!");
			}else{
				Account user = new Account();
				user.setAccount(teacher.getUserNumber());
				// The teacher's user id serves as the Easemob key and is also sent as the userId
				// extra.
				user.setEmKey(teacher.getUserId());
				user.setName(teacher.getName());
				user.setImageUrl("http://203.0.113.10:8080/mobile/"+teacher.getImageUrl());
				new UserStore(((BaseActivity)adapter.context)).saveUser(user);
				// 进入到聊天页面
				Intent intent = new Intent(adapter.context, ChatActivity.class);
				intent.putExtra("userId", teacher.getUserId());
				intent.putExtra("nickName", teacher.getName());
				adapter.context.startActivity(intent);
			}
		}else{
			((BaseActivity)adapter.context).showShortToast( "聊天功能尚未开通!");
		}
	}
}
