/* Stand-in for the Easemob chat SDK (cannot be had): the messages exchanged with one chat user. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	/** The peer's chat name. */
	public String getUserName() {
		return userName;
	}

	/** Only one-to-one chats exist here. */
	public boolean isGroup() {
		return false;
	}

	/** The live list of messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread)
				count++;
		}
		return count;
	}

	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}
}
