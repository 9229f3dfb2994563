/*
 * Holds a boolean enabled flag and a string value, each with a getter and setter and no checks.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class UploadResult {

	private boolean enabled;
	private String value;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
