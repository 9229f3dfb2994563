/* Stand-in for the Easemob chat SDK (cannot be had): a one-to-one text message. */
package com.easemob.chat;

public class EMMessage {
	String from;
	final String to;
	final String text;
	long msgTime;
	boolean unread;

	/** A text message to send to the chat user named to; sending sets its sender and time. */
	public EMMessage(String to, String text) {
		this.to = EMChatManager.chatName(to);
		this.text = text;
	}

	/** The copy the peer receives: same sender, text and time, unread. */
	EMMessage copyForPeer() {
		EMMessage copy = new EMMessage(to, text);
		copy.from = from;
		copy.msgTime = msgTime;
		copy.unread = true;
		return copy;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
