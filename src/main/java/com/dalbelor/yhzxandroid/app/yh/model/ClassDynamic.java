/*
 * One class post: its text, its creation date, the pictures attached as CampusPhoto, the posting
 * Account, and the class it belongs to, typed as Student.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.util.List;

public class ClassDynamic {

	private String id;
	private String content;
	/**
	 * The creation date is kept as the text received, with no parsing here.
	 */
	private String createDate;
	/**
	 * The list is null when the post was built without pictures.
	 */
	private List<CampusPhoto> images;
	private Account account;
	private Student classroom;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<CampusPhoto> getImages() {
		return images;
	}

	public void setImages(List<CampusPhoto> images) {
		this.images = images;
	}

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Student getClassroom() {
		return classroom;
	}

	public void setClassroom(Student classroom) {
		this.classroom = classroom;
	}
}
