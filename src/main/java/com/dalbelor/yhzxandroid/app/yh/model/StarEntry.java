/*
 * Pairs one TeacherContact and one TeacherAccount, held as teacher and student; both stay null
 * until their setters run.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class StarEntry {

	private TeacherContact teacher;
	private TeacherAccount student;

	public TeacherContact getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherContact teacher) {
		this.teacher = teacher;
	}

	public TeacherAccount getStudent() {
		return student;
	}

	public void setStudent(TeacherAccount student) {
		this.student = student;
	}
}
