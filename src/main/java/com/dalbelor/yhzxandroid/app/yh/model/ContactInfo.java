/*
 * A contact name and phone number, filled through setters.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class ContactInfo {

	private String phone;
	private String name;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}
}
