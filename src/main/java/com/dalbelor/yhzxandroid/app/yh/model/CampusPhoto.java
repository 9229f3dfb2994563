/*
 * A serializable picture reference (id and URL) with a description. ClassDynamic keeps a list of
 * these as the pictures of a post.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;

public class CampusPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageId;
	private String imageUrl;
	private String description;

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
