/*
 * A class activity with a title, a description, the class name, a picture and an int state. It is
 * filled only through setters.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class ClassEvent {

	private String id;
	private String title;
	private String description;
	private String className;
	private String imageId;
	private String imageUrl;
	private int state;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setState(int state) {
		this.state = state;
	}
}
