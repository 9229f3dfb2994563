/*
 * Holds one homework assignment: subject, deadline, remark and the teacher who set it.
 * HomeworkItem pairs each of these with its class.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class Assignment {

	private String id;
	private String subject;
	/**
	 * The deadline is kept as the text received and is never parsed into a date here.
	 */
	private String deadline;
	private String remark;
	private String teacherName;
	/**
	 * The teacher is kept both as a name string and as a Teacher object, and the two are set
	 * separately.
	 */
	private Teacher teacher;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
}
