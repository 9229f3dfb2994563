/*
 * An evaluation text and the name of the teacher who wrote it, kept as two strings.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class Feedback {

	private String evaluation;
	private String teacherName;

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
