/*
 * Shows and sends one-to-one text messages in the chat SDK conversation named by the intent.
 * onCreate clears the unread count and settles the peer's nick. The nick comes from the extra,
 * from the local users, or is loaded from the server and stored, after which the title and rows
 * are redrawn. The list adapter wraps the conversation's own message list, and sendText only
 * notifies it and scrolls to the end once the SDK reports success.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.request.EasemobUserRequest;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.database.UserStore;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.applib.utils.UserUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * One-to-one chat. Extras: "userId", the peer's chat name, and optionally "nickName".
 * The result is always 2, so the conversation list that opened it reloads.
 */
public class ChatActivity extends BaseActivity {

	private String toChatUsername;
	private String peerNick;
	private ListView listView;
	private EditText messageEdit;
	private ArrayAdapter<EMMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Every later comparison and request uses this conversation's user name, not the raw
		// extra.
		EMConversation conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra("userId"));
		conversation.resetUnreadMsgCount();
		setResult(2);
		toChatUsername = conversation.getUserName();

		String nickName = getIntent().getStringExtra("nickName");
		// The conversation list names the peer from the local users, so a nick not yet stored is
		// kept there.
		if (!TextUtils.isEmpty(nickName) && UserUtils.getUserInfo(this, toChatUsername) == null) {
			Account peer = new Account();
			peer.setEmKey(toChatUsername);
			peer.setName(nickName);
			new UserStore(this).saveUser(peer);
		} else if (TextUtils.isEmpty(nickName) && UserUtils.getUserInfo(this, toChatUsername) == null) {
			// A peer who wrote first is not stored yet: the school server names it.
			EasemobUserRequest request = new EasemobUserRequest(this);
			request.setCallback(new ResponseListener<Account>() {
				@Override
				public void onDataChanged(Account peer) {
					// The loaded account is keyed by the chat name before saving, so getUserNick
					// just below finds it by that name.
					peer.setEmKey(toChatUsername);
					new UserStore(ChatActivity.this).saveUser(peer);
					peerNick = UserUtils.getUserNick(ChatActivity.this, toChatUsername);
					setHeaderTitle(peerNick);
					// Redraws the rows so messages from the peer show the newly stored nick.
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onErrorHappened(String sequenceNbr, String error) {
				}
			});
			request.loadByEasemobName(toChatUsername);
		}
		// A nick passed in wins even over a stored one. When the server lookup runs, this first
		// sets the local fallback, which onDataChanged later replaces.
		peerNick = TextUtils.isEmpty(nickName) ? UserUtils.getUserNick(this, toChatUsername) : nickName;
		setHeaderTitle(peerNick);

		listView = (ListView) findViewById(R.id.list);
		messageEdit = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, conversation.getAllMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				// Any message whose sender is not the peer's chat name is labelled as the user's
				// own.
				boolean fromPeer = toChatUsername.equals(message.getFrom());
				((TextView) view.findViewById(android.R.id.text1)).setText(fromPeer ? peerNick : "我");
				((TextView) view.findViewById(android.R.id.text2)).setText(message.getText());
				return view;
			}
		};
		listView.setAdapter(adapter);
		// Opens at the newest message.
		listView.setSelection(adapter.getCount() - 1);

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(messageEdit.getText().toString());
			}
		});
	}

	void sendText(String content) {
		// Whitespace-only input is not sent, and the box keeps what was typed.
		if (content.trim().length() == 0)
			return;
		EMMessage message = new EMMessage(toChatUsername, content);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// SDK callbacks are not assumed to run on the main thread, so view work is posted
				// to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The box is cleared only on success, so text that failed to send stays
						// there to retry.
						messageEdit.setText("");
						adapter.notifyDataSetChanged();
						listView.setSelection(adapter.getCount() - 1);
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				// A failure only toasts the SDK's error text, and the message box is left as it
				// was.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showShortToast("发送失败: " + error);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
