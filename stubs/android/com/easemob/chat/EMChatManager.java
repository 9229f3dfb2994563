/*
 * Stand-in for the Easemob chat SDK (cannot be had): the chat client, kept in memory.
 * Every chat user's conversations live in this process, so a message sent to a user lands,
 * unread, in that user's conversation with the sender, to be seen when that user signs in.
 * Callbacks run at once on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EMChatManager {
	/** Error code for a sign-in without a chat name, or a send while signed out. */
	static final int ERROR_NOT_SIGNED_IN = -1005;

	private static final EMChatManager instance = new EMChatManager();

	/** One user's conversations: those listed, and those taken off the list with their messages kept. */
	private static class Mailbox {
		final Hashtable<String, EMConversation> listed = new Hashtable<String, EMConversation>();
		final Map<String, EMConversation> kept = new HashMap<String, EMConversation>();

		EMConversation conversation(String userName) {
			synchronized (listed) {
				EMConversation conversation = listed.get(userName);
				if (conversation == null) {
					conversation = kept.remove(userName);
					if (conversation == null)
						conversation = new EMConversation(userName);
					listed.put(userName, conversation);
				}
				return conversation;
			}
		}
	}

	private final Map<String, Mailbox> mailboxes = new HashMap<String, Mailbox>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;
	private Mailbox current = new Mailbox();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Chat names are lower case, as the chat server keeps them. */
	static String chatName(String name) {
		return name == null ? null : name.toLowerCase(Locale.ROOT);
	}

	private Mailbox mailboxOf(String userName) {
		Mailbox mailbox = mailboxes.get(userName);
		if (mailbox == null) {
			mailbox = new Mailbox();
			mailboxes.put(userName, mailbox);
		}
		return mailbox;
	}

	/** Signs in under the account's chat name; the listeners hear onConnected. */
	public void login(String userName, String password, EMCallBack callback) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			if (userName == null || userName.length() == 0) {
				callback.onError(ERROR_NOT_SIGNED_IN, "no chat name");
				return;
			}
			currentUser = chatName(userName);
			current = mailboxOf(currentUser);
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
			current = new Mailbox();
		}
		callback.onSuccess();
	}

	/** The signed-in chat name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * The server side of this stand-in drops the signed-in user (-1014 signed in elsewhere,
	 * -1023 account removed): the user is signed out and the listeners hear onDisconnected.
	 */
	public void disconnect(int error) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = null;
			current = new Mailbox();
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onDisconnected(error);
		}
	}

	/** The signed-in user's listed conversations, keyed by the peer's chat name (the live table). */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return current.listed;
	}

	/** The conversation with a peer, made (or brought back to the list) when absent. */
	public synchronized EMConversation getConversation(String userName) {
		return current.conversation(chatName(userName));
	}

	/** Takes the conversation off the list; its messages are kept unless deleteMessages. */
	public synchronized boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
		String name = chatName(userName);
		EMConversation conversation = current.listed.remove(name);
		if (deleteMessages)
			current.kept.remove(name);
		else if (conversation != null)
			current.kept.put(name, conversation);
		return conversation != null;
	}

	/** Stamps sender and time, adds the message to its conversation and delivers it to the peer. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			if (currentUser == null) {
				callback.onError(ERROR_NOT_SIGNED_IN, "not signed in");
				return;
			}
			message.from = currentUser;
			message.msgTime = System.currentTimeMillis();
			current.conversation(message.to).addMessage(message);
			mailboxOf(message.to).conversation(currentUser).addMessage(message.copyForPeer());
		}
		callback.onSuccess();
	}

	/** Unread messages over all the signed-in user's listed conversations. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		synchronized (current.listed) {
			for (EMConversation conversation : current.listed.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}
}
