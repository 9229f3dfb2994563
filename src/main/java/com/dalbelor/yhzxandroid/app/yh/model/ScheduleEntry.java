package com.dalbelor.yhzxandroid.app.yh.model;

public class ScheduleEntry {

	private ParentAccount timeSlot;
	private TeacherAccount place;

	public ParentAccount getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(ParentAccount timeSlot) {
		this.timeSlot = timeSlot;
	}

	public TeacherAccount getPlace() {
		return place;
	}

	public void setPlace(TeacherAccount place) {
		this.place = place;
	}
}
