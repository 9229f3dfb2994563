/*
 * Describes one course for display: the title and subtitle, the text, a rating, a buy count, the
 * pictures, two flags and its list of VideoLesson entries. It is a plain bean, and no field is
 * checked or derived from another.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.util.List;

public class CourseDetail {

	private String title3;
	private String subtitle;
	private String description2;
	/**
	 * The rating is stored as a double with no range enforced; an unset rating reads as 0.0.
	 */
	private double rating;
	private int buyCount;
	private String imageId;
	private String imageUrl;
	/**
	 * The cover is a separate string from imageUrl and imageId; each is set on its own.
	 */
	private String cover;
	/**
	 * Both flags read false until they are set.
	 */
	private boolean favorite;
	private boolean published;
	/**
	 * The list is null until setVideos is called, so an empty course and an unfilled one look
	 * different.
	 */
	private List<VideoLesson> videos;

	public String getTitle3() {
		return title3;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public List<VideoLesson> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoLesson> videos) {
		this.videos = videos;
	}
}
