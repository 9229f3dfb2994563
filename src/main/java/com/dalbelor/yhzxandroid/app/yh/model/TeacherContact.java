/*
 * Contact record for a teacher: id, name, user number, the int easemob, userId, image id and URL,
 * a Teacher under subject, email, phone, and a CampusEvent with its school name. StarEntry pairs
 * one with a TeacherAccount. id, imageId and school are write-only here.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class TeacherContact {

	private String id;
	private String name;
	private String userNumber;
	private int easemob;
	private String userId;
	private String imageId;
	private String imageUrl;
	/**
	 * Typed as Teacher, the name-and-title pair, not as the Subject model.
	 */
	private Teacher subject;
	private String email;
	private String phone;
	private CampusEvent school;
	private String schoolName;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public int getEasemob() {
		return easemob;
	}

	public void setEasemob(int easemob) {
		this.easemob = easemob;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public Teacher getSubject() {
		return subject;
	}

	public void setSubject(Teacher subject) {
		this.subject = subject;
	}

	/**
	 * email has a getter but no setter in this class.
	 */
	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSchool(CampusEvent school) {
		this.school = school;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
