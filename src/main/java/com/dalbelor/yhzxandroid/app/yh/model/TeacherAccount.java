/*
 * Serializable account record holding identity (id, name, account), the chat fields easemob and
 * easemobName, two phone numbers, an image id and URL, a Notice2 list named parents, a CampusEvent
 * named school and a school name. id, parentsPhone, imageId and school have setters only, so they
 * cannot be read back here. StarEntry and Student hold instances of it.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;
import java.util.List;

public class TeacherAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String account;
	/**
	 * An int, unlike the easemobName string beside it; getEasemob returns 0 when it was never set.
	 */
	private int easemob;
	private String easemobName;
	private String parentsPhone;
	private String phone;
	private String imageId;
	private String imageUrl;
	/**
	 * The getter hands out this same list, so edits made through it change the record.
	 */
	private List<Notice2> parents;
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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getEasemob() {
		return easemob;
	}

	public void setEasemob(int easemob) {
		this.easemob = easemob;
	}

	public String getEasemobName() {
		return easemobName;
	}

	public void setEasemobName(String easemobName) {
		this.easemobName = easemobName;
	}

	public void setParentsPhone(String parentsPhone) {
		this.parentsPhone = parentsPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public List<Notice2> getParents() {
		return parents;
	}

	public void setParents(List<Notice2> parents) {
		this.parents = parents;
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
