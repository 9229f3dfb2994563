/*
 * Holds one test's integer score, a text label and its time as an unparsed string, each with a
 * getter and setter.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class TestInfo {

	private int score;
	private String label;
	private String testTime;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}
}
