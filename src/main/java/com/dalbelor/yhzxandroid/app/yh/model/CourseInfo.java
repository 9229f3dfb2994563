/*
 * A serializable named entry with a URL, a position, a total, an enabled flag and a list of
 * Guardian items. Account keeps these as groupList, and Group keeps them as items.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	/**
	 * Position is a plain int; nothing here checks it against the size of items.
	 */
	private int position;
	private int total;
	private List<Guardian> items;
	/**
	 * Reads false until it is set.
	 */
	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Guardian> getItems() {
		return items;
	}

	public void setItems(List<Guardian> items) {
		this.items = items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
