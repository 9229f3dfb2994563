package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.easemob.applib.utils.UserUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.domain.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conversation rows: the peer's nick and avatar, the unread count and the last message with its
 * time. The list passed in is the caller's own; filtering narrows it in place and keeps the full
 * set aside until the caller refills it.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
	private final LayoutInflater inflater;
	private final List<EMConversation> conversationList;
	private final List<EMConversation> allConversations = new ArrayList<EMConversation>();
	private Map<String, User> userList;
	private ConversationFilter filter;
	/**
	 * True only while the adapter changes its own rows (a removal or a filter result), so
	 * notifyDataSetChanged can tell those from the caller's changes.
	 */
	private boolean ownChange;
	/** The rows as the filter or a removal last left them. */
	private final List<EMConversation> ownRows = new ArrayList<EMConversation>();

	/** The int is not a layout: rows always use row_chat_history. */
	public ChatAllHistoryAdapter(Context context, int resource, List<EMConversation> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		// The same list the ArrayAdapter shows, so filtering and removing rewrite the caller's
		// list in place.
		conversationList = objects;
		// A copy: the full set survives while the shown list is narrowed.
		allConversations.addAll(objects);
	}

	/** Local users by chat name, for the nick and avatar of each row. */
	public void setUserList(Map<String, User> userList) {
		this.userList = userList;
	}

	/**
	 * The stored nick of a chat user. A guardian's chat name is the student's plus a relation
	 * ending, so without a record of its own it is named after the student.
	 */
	String nickOf(String username) {
		// With no user map set, every row shows its chat name.
		User user = userList == null ? null : userList.get(username);
		if (user != null)
			return TextUtils.isEmpty(user.getHeader()) ? username : user.getHeader();
		// Only a name longer than 23 characters whose first 23 are a known user falls back. For
		// example, a 25-character name whose first 23 characters are a key in the map is named
		// through getLocalNickName.
		if (username.length() > 23 && userList != null && userList.containsKey(username.substring(0, 23)))
			return UserUtils.getLocalNickName(username, userList);
		return username;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so every field below is set on every path; no value carries
		// over from the row's last conversation.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		TextView message = (TextView) convertView.findViewById(R.id.message);
		TextView time = (TextView) convertView.findViewById(R.id.time);

		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		name.setText(nickOf(username));

		User user = userList == null ? null : userList.get(username);
		if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
			Picasso.with(getContext()).load(user.getAvatar())
				.placeholder(R.drawable.default_avatar)
				.into(avatar);
		} else {
			Picasso.with(getContext()).load(R.drawable.default_avatar)
				.into(avatar);
		}

		int unreadCount = conversation.getUnreadMsgCount();
		if (unreadCount > 0) {
			unread.setText(String.valueOf(unreadCount));
			unread.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the row's layout the same with or without a count.
			unread.setVisibility(View.INVISIBLE);
		}

		EMMessage lastMessage = conversation.getLastMessage();
		if (lastMessage != null) {
			message.setText(lastMessage.getText());
			// The time is in milliseconds. For example, 8:05 on 1 May shows as "05-01 08:05".
			time.setText(DateFormat.format("MM-dd HH:mm", lastMessage.getMsgTime()));
		} else {
			message.setText("");
			time.setText("");
		}
		return convertView;
	}

	/** Takes the conversation off the rows shown and off the full set. */
	@Override
	public void remove(EMConversation object) {
		// The filter copies this set on its worker thread under the same lock.
		synchronized (allConversations) {
			allConversations.remove(object);
		}
		// ArrayAdapter.remove calls notifyDataSetChanged. The flag makes that notice record the
		// rows instead of taking them as a new full set.
		ownChange = true;
		super.remove(object);
		ownChange = false;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A change made by the caller (not by the filter or a removal) is its new full set; a
		// notice that finds the rows as a removal left them (remove, then notifyDataSetChanged)
		// changes nothing.
		if (ownChange) {
			ownRows.clear();
			ownRows.addAll(conversationList);
		} else if (!conversationList.equals(ownRows)) {
			synchronized (allConversations) {
				allConversations.clear();
				allConversations.addAll(conversationList);
			}
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ConversationFilter();
		return filter;
	}

	/** Keeps the conversations whose nick or chat name contains the typed text. */
	private class ConversationFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<EMConversation> all;
			synchronized (allConversations) {
				// The filter copies under the lock so this worker thread never iterates while the
				// main thread rewrites the set.
				all = new ArrayList<EMConversation>(allConversations);
			}
			List<EMConversation> matched = new ArrayList<EMConversation>();
			// A null or empty text restores the full set.
			if (prefix == null || prefix.length() == 0) {
				matched.addAll(all);
			} else {
				// Locale.ROOT keeps case folding the same whatever the device locale.
				String text = prefix.toString().toLowerCase(Locale.ROOT);
				for (EMConversation conversation : all) {
					String username = conversation.getUserName();
					if (username.toLowerCase(Locale.ROOT).contains(text)
							|| nickOf(username).toLowerCase(Locale.ROOT).contains(text))
						matched.add(conversation);
				}
			}
			FilterResults results = new FilterResults();
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread; the caller's list now holds only the matches.
			conversationList.clear();
			conversationList.addAll((List<EMConversation>) results.values);
			// Keeps the narrowed rows from being taken as the new full set.
			ownChange = true;
			notifyDataSetChanged();
			ownChange = false;
		}
	}
}
