/*
 * Serializable name-and-title pair; TeacherContact keeps one in its subject field.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;

public class Teacher implements Serializable {

	/**
	 * Fixed serialization id, unchanged when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
