package com.dalbelor.yhzxandroid.app.yh.model;

public class ScheduleEntry {

	private TeacherContact timeSlot;
	private TeacherAccount place;

	public TeacherContact getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(TeacherContact timeSlot) {
		this.timeSlot = timeSlot;
	}

	public TeacherAccount getPlace() {
		return place;
	}

	public void setPlace(TeacherAccount place) {
		this.place = place;
	}
}
