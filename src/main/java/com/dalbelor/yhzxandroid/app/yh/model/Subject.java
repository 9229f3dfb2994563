/*
 * Holds a subject's id and display name as strings, both set and read through plain accessors.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class Subject {

	private String id;
	private String subjectName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
