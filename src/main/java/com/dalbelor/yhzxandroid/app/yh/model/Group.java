/*
 * A titled group with an id that holds a list of CourseInfo entries. Of its fields, only the list
 * can be read back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.util.List;

public class Group {

	private String id;
	private String title;
	private List<CourseInfo> items;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<CourseInfo> getItems() {
		return items;
	}

	public void setItems(List<CourseInfo> items) {
		this.items = items;
	}
}
