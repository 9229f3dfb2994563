/*
 * One course's score summary: the average and the top score as doubles, with the Student and
 * Teacher it belongs to.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class CourseRecord {

	/**
	 * Unset scores read 0.0, so they cannot be told apart from a real zero.
	 */
	private double avgScore;
	private double maxScore;
	private Student student;
	private Teacher teacher;

	public double getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(double avgScore) {
		this.avgScore = avgScore;
	}

	public double getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
}
