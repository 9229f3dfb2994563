/*
 * Holds one user account as a plain bean: login number and password, display name and photo, the
 * chat service key, and school, class and grade details. LoginHelper signs in to chat with
 * getEmKey and getPassword, then stores the whole object through AccountDao. Guardian builds these
 * for contacts and fills at most id, account, emKey, easemob, name, phone and imageUrl, so every
 * other field stays null or zero in those copies.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.util.List;

public class Account {

	private String id;
	/**
	 * The login number. For a parent built by Guardian it is the student's number plus "01", "02"
	 * or "03", e.g. student "S12" with relation 2 gives "S1202".
	 */
	private String account;
	/**
	 * Sent as is, together with emKey, by LoginHelper.start for the chat sign-in.
	 */
	private String password;
	private String name;
	private int userType;
	/**
	 * Copied unchanged from Guardian or Notice2; nothing shown here reads a meaning into the
	 * number.
	 */
	private int easemob;
	/**
	 * The chat service user name. For a parent with no chat name of its own, Guardian sets it to
	 * "yhzx_" plus the lower-cased student number and suffix, e.g. "S12" and mother give
	 * "yhzx_s1202". Otherwise the parent's chat name is lower-cased.
	 */
	private String emKey;
	private String imageId;
	private String imageUrl;
	private String point;
	private String phone;
	private CampusEvent school;
	private String schoolName;
	private Subject owner;
	private List<Student> classList;
	private String classId;
	private String classNames;
	private String masterClassId;
	private List<Chapter> chapters;
	private String gradeId;
	private String gradeNameStrs;
	private List<CourseInfo> groupList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getEasemob() {
		return easemob;
	}

	public void setEasemob(int easemob) {
		this.easemob = easemob;
	}

	public String getEmKey() {
		return emKey;
	}

	public void setEmKey(String emKey) {
		this.emKey = emKey;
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

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public CampusEvent getSchool() {
		return school;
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

	public Subject getOwner() {
		return owner;
	}

	public void setOwner(Subject owner) {
		this.owner = owner;
	}

	public List<Student> getClassList() {
		return classList;
	}

	public void setClassList(List<Student> classList) {
		this.classList = classList;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassNames() {
		return classNames;
	}

	public void setClassNames(String classNames) {
		this.classNames = classNames;
	}

	public String getMasterClassId() {
		return masterClassId;
	}

	public void setMasterClassId(String masterClassId) {
		this.masterClassId = masterClassId;
	}

	public List<Chapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeNameStrs() {
		return gradeNameStrs;
	}

	public void setGradeNameStrs(String gradeNameStrs) {
		this.gradeNameStrs = gradeNameStrs;
	}

	public List<CourseInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<CourseInfo> groupList) {
		this.groupList = groupList;
	}
}
