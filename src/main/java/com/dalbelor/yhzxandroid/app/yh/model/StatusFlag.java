/*
 * Carries an enabled flag and a message; enabled has a setter but no getter, so only the message
 * can be read back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class StatusFlag {

	private boolean enabled;
	private String message;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
