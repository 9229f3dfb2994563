/*
 * Write-only holder for a double score, a Teacher and a Feedback named level; with no getters, its
 * values are only set here.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class SubjectScore {

	private double score;
	private Teacher teacher;
	private Feedback level;

	public void setScore(double score) {
		this.score = score;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public void setLevel(Feedback level) {
		this.level = level;
	}
}
