/*
 * Handles the chat button of a ContactAdapter row. Unless the stored prefs report an Easemob
 * login, it only shows a toast. When logged in, type 1 opens a chat with the first account
 * directly, and every other type shows a ContactDialog listing all the accounts.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.view.ContactDialog;

import java.util.List;

class ContactChatClickListener implements View.OnClickListener{
	
	final ContactAdapter adapter;
	private final List contacts;
	private final int type;
	
	ContactChatClickListener(ContactAdapter adapter, int type, List contacts){
		this.adapter = adapter;
		this.type = type;
		this.contacts = contacts;
	}

	@Override
	public void onClick(View v) {
		// 实现聊天功能
		if (new UserPrefs(adapter.activity).isLoginEM()) {
			// Type 1 reads only contacts.get(0), so the list must hold at least one Account here.
			if(type == 1){
				Account user = (Account) contacts.get(0);
				String targetId = user.getEmKey();
				String nickName = user.getName();
				// 进入到聊天页面
				adapter.dbHelper.saveUser(user);
				// The user is saved to the store before this check, so it is stored even when
				// getEasemob() is 0 and the chat is refused with a toast.
				if(user.getEasemob() == 0) {
					adapter.activity.showShortToast( "对方尚未开通聊天功能!");
					
				}else{
					// The userId extra carries the account's Easemob key, and nickName carries its
					// display name.
					Intent intent = new Intent(adapter.activity, ChatActivity.class);
					intent.putExtra("userId", targetId);
					intent.putExtra("nickName", nickName);
					adapter.activity.startActivity(intent);
				}
			}else{
				new ContactDialog(adapter.activity, R.style.dialog, contacts).show();
			}
		} else {
			adapter.activity.showShortToast( "聊天功能尚未开通!");
			
		}
	}
	
}
