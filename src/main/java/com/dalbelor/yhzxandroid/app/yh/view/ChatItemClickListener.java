/*
 * Handles a tap on a contact in the contact dialog. The tapped Account is first reported to the
 * dialog's selector. If the contact has chat enabled, a ChatActivity is opened for it and the
 * dialog closes; otherwise a toast is shown and the dialog stays open.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

class ChatItemClickListener implements AdapterView.OnItemClickListener{
	final ContactDialog picker;
	ChatItemClickListener(ContactDialog dialog){
		picker=dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		Account account=(Account)parent.getAdapter().getItem(position);
		String name=account.getEmKey();	
		String contactName=account.getName();
		picker.selector.onAccountSelected(account);
		// Zero means chat is not enabled. picker.context must be a BaseActivity for this cast to
		// succeed.
		if(account.getEasemob()==0){
			((BaseActivity)picker.context).showShortToast("对方尚未开通聊天功能!");
		}else{
			Intent intent=new Intent(picker.context,ChatActivity.class);
			intent.putExtra("userId",name);	
			intent.putExtra("nickName",contactName);
			picker.context.startActivity(intent);
			picker.dismiss();
		}
	}
}
