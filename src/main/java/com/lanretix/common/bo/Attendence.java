/*
 * One month of a student's attendance: the month name and year, that month's holidays, and the
 * days present, absent and on leave as lists of numbers. AttendanceActivity's describe reads all
 * four lists, so each must be set before the month is displayed.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class Attendence {

	private String month;
	private Long year;
	private ArrayList<Holidays> holidays;
	private ArrayList<Long> presents;
	private ArrayList<Long> absents;
	private ArrayList<Long> leaves;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public Long getYear() {
		return year;
	}

	public void setYear(Long year) {
		this.year = year;
	}

	public ArrayList<Holidays> getHolidays() {
		return holidays;
	}

	public void setHolidays(ArrayList<Holidays> holidays) {
		this.holidays = holidays;
	}

	public ArrayList<Long> getPresents() {
		return presents;
	}

	public void setPresents(ArrayList<Long> presents) {
		this.presents = presents;
	}

	public ArrayList<Long> getAbsents() {
		return absents;
	}

	public void setAbsents(ArrayList<Long> absents) {
		this.absents = absents;
	}

	public ArrayList<Long> getLeaves() {
		return leaves;
	}

	public void setLeaves(ArrayList<Long> leaves) {
		this.leaves = leaves;
	}
}
