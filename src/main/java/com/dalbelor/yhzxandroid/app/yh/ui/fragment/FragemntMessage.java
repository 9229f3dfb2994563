/*
 * Shows the chat conversation list. onCreateView inflates once, and initViews loads conversations
 * from EMChatManager, binds them with locally stored users to ChatAllHistoryAdapter, and attaches
 * click, touch, search and clear listeners. loadConversations keeps only conversations that have
 * messages, snapshots each last-message time into a Pair and sorts on it through
 * ConversationComparator. The list is shared with the adapter, so refreshConversations refills it
 * in place and notifies the adapter. A context menu deletes a conversation from both the chat
 * manager and the adapter.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.easemob.chatuidemo.domain.User;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.database.UserStore;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 会话列表界面
 * 
 */
public class FragemntMessage extends Fragment {
	private InputMethodManager inputMethodManager;
	private Map<String, User> userMap;
	private View rootView;

	BaseActivity activity;

	/** 显示当前连接状态的布局 */
	public RelativeLayout errorLayout;
	public TextView errorMessage;
	private ListView listView;
	private boolean loaded;
	/**
	 * The same instance is handed to the adapter and is never reassigned; it is only cleared and
	 * refilled, so the adapter sees each update.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	ChatAllHistoryAdapter adapter;
	EditText queryEdit;
	ImageButton clearButton;

	public static FragemntMessage newInstance() {
		FragemntMessage fragment = new FragemntMessage();
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and set up once and reused, so listeners and conversations are
		// not added again to the same view and list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_conversation_history,
					container, false);
			// The host activity is cast to BaseActivity, so it must extend it.
			activity = (BaseActivity) getActivity();
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_error_item);
		errorMessage = (TextView) errorLayout
				.findViewById(R.id.tv_connect_errormsg);
		listView = (ListView) rootView.findViewById(R.id.list);
		// Conversations are loaded before the adapter is built, since the adapter is given this
		// list.
		conversations.addAll(loadConversations());
		adapter = new ChatAllHistoryAdapter(activity,
				1, conversations);
		userMap = null;
		// 从本地获取用户资料
		UserStore userStore=new UserStore(activity);
		userMap = userStore.loadUsers();
		adapter.setUserList(userMap);
		listView.setAdapter(adapter);
		String tip = getResources().getString(
				R.string.Cant_chat_with_yourself);
		listView.setOnItemClickListener(new MessageItemClickListener(this, tip));

		registerForContextMenu(listView);
		listView.setOnTouchListener(new MessageTouchListener(this));
		// 搜索框
		queryEdit = (EditText) rootView.findViewById(R.id.query);
		// 搜索框中清除button
		clearButton = (ImageButton) rootView
				.findViewById(R.id.search_clear);
		queryEdit.addTextChangedListener(new MessageSearchWatcher(this));

		clearButton.setOnClickListener(new MessageClearClickListener(this));

	}

	void hideKeyboard() {
		// 隐藏软键盘
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(activity
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		activity.getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// delete_message passes true as deleteConversation's third argument, and
		// delete_conversation passes false.
		boolean deleteMessage = false;
		boolean handled = false;
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
			handled = true;
		} else if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = false;
			handled = true;
		}
		// The row comes from the AdapterContextMenuInfo of the long-pressed list item, which is
		// available because the list was registered for the context menu.
		EMConversation tobeDeleteCons = adapter
				.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		// 删除此会话
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
				deleteMessage);
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();

		return handled || super.onContextItemSelected(item);
	}

	/**
	 * 刷新页面
	 */
	public void refreshConversations() {
		// The list is refilled even when adapter is still null, for example before the view was
		// created; only the notify step is skipped.
		conversations.clear();
		conversations.addAll(loadConversations());
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 获取会话列表
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> ConvList = EMChatManager.getInstance()
				.getAllConversations();
		// 过滤掉messages size为0的conversation
		/*
		 * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
		 * 影响排序过程，Collection.sort会产生异常
		 * 保证Conversation在Sort过程中最后一条消息的时间不变 
		 * 避免并发问题
		 */
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		// Iterates while holding the Hashtable's lock so its values can't change mid-loop. Empty
		// conversations are skipped, so getLastMessage is called only where messages exist.
		synchronized (ConvList) {
			for (EMConversation conversation : ConvList.values()) {
				if (conversation.getAllMessages().size() != 0)
					sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
			}
		}
		// A sort failure is printed and swallowed, and the list is still returned in whatever
		// order it holds.
		try {
			sortConversations(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unwraps the sorted pairs back into conversations, dropping the snapshotted times.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param sortList
	 */
	private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
			Collections.sort(sortList, new ConversationComparator(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 2 reloads the list; any other result is ignored.
		if (requestCode == 1 && resultCode == 2) {
			refreshConversations();
		}
	}

}
