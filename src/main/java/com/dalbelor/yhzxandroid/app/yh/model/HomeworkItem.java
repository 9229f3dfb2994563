/*
 * Pairs one Assignment with the class it was given to, typed as Student. Both are null until set.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class HomeworkItem {

	private Assignment assignment;
	private Student classInfo;

	public Assignment getAssignment() {
		return assignment;
	}

	public void setAssignment(Assignment assignment) {
		this.assignment = assignment;
	}

	public Student getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(Student classInfo) {
		this.classInfo = classInfo;
	}
}
