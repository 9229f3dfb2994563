/*
 * A serializable parent record read by Guardian. Its accessors store values under other field
 * names: setId writes name2, the phone lives in note, and the relation lives in count.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;

public class Notice2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name2;
	private int easemob;
	private String easemobName;
	private String note;
	private int count;

	public void setId(String id) {
		this.name2 = id;
	}

	public int getEasemob() {
		return easemob;
	}

	public void setEasemob(int easemob) {
		this.easemob = easemob;
	}

	public String getEasemobName() {
		return easemobName;
	}

	public void setEasemobName(String easemobName) {
		this.easemobName = easemobName;
	}

	/**
	 * getPhoneAccounts skips a parent whose phone is null or empty.
	 */
	public String getPhone() {
		return note;
	}

	public void setPhone(String phone) {
		this.note = phone;
	}

	/**
	 * toParentAccount maps 1 to "01" (father) and 2 to "02" (mother); any other value, including
	 * an unset 0, gives "03" and the name "监护人".
	 */
	public int getRelation() {
		return count;
	}

	public void setRelation(int relation) {
		this.count = relation;
	}
}
