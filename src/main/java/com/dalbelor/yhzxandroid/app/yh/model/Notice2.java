package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;

public class Notice2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name2;
	private int easemob;
	private String easemobName;
	private String note;
	private int count;

	public void setName2(String name2) {
		this.name2 = name2;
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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
