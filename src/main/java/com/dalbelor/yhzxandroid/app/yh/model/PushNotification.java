/*
 * A received push notification: a numeric id, the nid string, the content, an int type, the time
 * as text, an unread count and a read flag.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class PushNotification {

	private int id;
	/**
	 * This is a second identifier, held as a string beside the int id; the two are set separately.
	 */
	private String nid;
	private String content;
	private int type;
	private String time;
	/**
	 * Reads 0 until it is set.
	 */
	private int unreadCount;
	/**
	 * Reads false until it is set.
	 */
	private boolean read;

	public void setId(int id) {
		this.id = id;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
