/*
 * A serializable bean with a title, a summary and two lists, sections typed as Teacher and notices
 * typed as Student. YHZXApplication.grades holds the list loaded from the server for the video
 * filters, and Account keeps one as chapters.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String summary;
	/**
	 * Both lists are null until they are set, so callers must check them before iterating.
	 */
	private List<Teacher> sections;
	private List<Student> notices;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<Teacher> getSections() {
		return sections;
	}

	public void setSections(List<Teacher> sections) {
		this.sections = sections;
	}

	public List<Student> getNotices() {
		return notices;
	}

	public void setNotices(List<Student> notices) {
		this.notices = notices;
	}
}
