/*
 * Plain holder for a sign-in result: an int success code, a double pointAdd, a score kept as text,
 * and int day counts and a status, each with a getter and setter and no checks.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

public class SignResult {

	private int signIsSuccess;
	private double pointAdd;
	/**
	 * Kept as text, unlike the double pointAdd, so the two cannot be added without parsing the
	 * score first.
	 */
	private String score;
	private int signDays;
	private int signStatus;
	private int daysOfNoSign;

	public int getSignIsSuccess() {
		return signIsSuccess;
	}

	public void setSignIsSuccess(int signIsSuccess) {
		this.signIsSuccess = signIsSuccess;
	}

	public double getPointAdd() {
		return pointAdd;
	}

	public void setPointAdd(double pointAdd) {
		this.pointAdd = pointAdd;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getSignDays() {
		return signDays;
	}

	public void setSignDays(int signDays) {
		this.signDays = signDays;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public int getDaysOfNoSign() {
		return daysOfNoSign;
	}

	public void setDaysOfNoSign(int daysOfNoSign) {
		this.daysOfNoSign = daysOfNoSign;
	}
}
