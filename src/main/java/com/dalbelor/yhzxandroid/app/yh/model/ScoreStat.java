/*
 * Score figures for one class and subject in one test, with an evaluation. Every field, including
 * the scores and the orders, is a String kept as received, so any sorting or arithmetic needs
 * parsing first.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class ScoreStat {

	private String className;
	/**
	 * These strings are not checked as numbers here; a value that is not a number fails only when
	 * it is parsed elsewhere.
	 */
	private String avgSubScore;
	private String maxSumScore;
	private String sumAvgSubScore;
	/**
	 * The orders are strings as well, so comparing them as text puts "10" before "9".
	 */
	private String orderSumAvg;
	private String maxSubScore;
	private String subjectName;
	private String orderAvgSub;
	private String score;
	/**
	 * Free text, kept apart from the numeric figures above.
	 */
	private String evaluation;
	private String testName;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAvgSubScore() {
		return avgSubScore;
	}

	public void setAvgSubScore(String avgSubScore) {
		this.avgSubScore = avgSubScore;
	}

	public String getMaxSumScore() {
		return maxSumScore;
	}

	public void setMaxSumScore(String maxSumScore) {
		this.maxSumScore = maxSumScore;
	}

	public String getSumAvgSubScore() {
		return sumAvgSubScore;
	}

	public void setSumAvgSubScore(String sumAvgSubScore) {
		this.sumAvgSubScore = sumAvgSubScore;
	}

	public String getOrderSumAvg() {
		return orderSumAvg;
	}

	public void setOrderSumAvg(String orderSumAvg) {
		this.orderSumAvg = orderSumAvg;
	}

	public String getMaxSubScore() {
		return maxSubScore;
	}

	public void setMaxSubScore(String maxSubScore) {
		this.maxSubScore = maxSubScore;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getOrderAvgSub() {
		return orderAvgSub;
	}

	public void setOrderAvgSub(String orderAvgSub) {
		this.orderAvgSub = orderAvgSub;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}
}
