/*
 * One news entry: the link, title, summary and picture URL. These match the page URL, title,
 * description and image that ShareHelper.share takes.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class NewsItem {

	private String link;
	private String title;
	private String summary;
	private String imageUrl;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
