/*
 * Serializable group record whose id, name and enrolled flag can be read and written, while
 * classType, isMaster, totalPeople and the TeacherAccount list named students have setters only,
 * so nothing here reads them back.
 */
package com.dalbelor.yhzxandroid.app.yh.model;

import java.io.Serializable;
import java.util.List;

public class Student implements Serializable {

	/**
	 * Fixed, so Java serialization keeps the same id when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean enrolled;
	private int classType;
	private int isMaster;
	private int totalPeople;
	private List<TeacherAccount> students;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnrolled() {
		return enrolled;
	}

	public void setEnrolled(boolean enrolled) {
		this.enrolled = enrolled;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public void setIsMaster(int isMaster) {
		this.isMaster = isMaster;
	}

	public void setTotalPeople(int totalPeople) {
		this.totalPeople = totalPeople;
	}

	public void setStudents(List<TeacherAccount> students) {
		this.students = students;
	}
}
