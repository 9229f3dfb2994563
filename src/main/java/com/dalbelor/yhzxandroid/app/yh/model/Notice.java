/*
 * One notice with an id, a title, content and a creation date, all kept as strings and filled
 * through setters.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class Notice {

	private String id;
	private String title;
	private String content;
	private String createDate;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
