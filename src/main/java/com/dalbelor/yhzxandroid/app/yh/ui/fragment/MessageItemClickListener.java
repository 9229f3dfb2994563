/*
 * Opens a chat for the tapped conversation. If the conversation belongs to the application's own
 * user, it only shows the tip.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.dalbelor.yhzxandroid.app.YHZXApplication;

	class MessageItemClickListener implements AdapterView.OnItemClickListener {
		final FragemntMessage fragemntMessage;
		private final String tip;

		MessageItemClickListener(FragemntMessage fragemntMessage, String tip) {
			this.fragemntMessage = fragemntMessage;
			this.tip = tip;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			EMConversation emCon=(EMConversation)fragemntMessage.adapter.getItem(position);
			String userId=emCon.getUserName();
			// The conversation's user name is compared with the application's own user name. A
			// match shows the tip given at construction instead of opening a chat with oneself.
			if (userId.equals(YHZXApplication.getInstance().getUserName())){
				Toast.makeText( fragemntMessage.activity, tip, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(  fragemntMessage.activity, ChatActivity.class);
				intent.putExtra("userId", userId);
				// The chat is started for a result with request code 1, so the result comes back
				// to the fragment's onActivityResult.
				fragemntMessage.startActivityForResult(intent, 1);
			}
		}
	}
