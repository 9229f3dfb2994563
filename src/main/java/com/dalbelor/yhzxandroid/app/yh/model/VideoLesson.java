/*
 * Holds a video's code, title2 text and URL; code is write-only here, while title2 and videoUrl
 * can be read back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class VideoLesson {

	private String code;
	private String title2;
	private String videoUrl;

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
