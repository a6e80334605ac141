/*
 * The common reply fields plus a list of Student entries, each giving one student's current
 * attendance status.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class CurrentAttendanceInfo extends GenericResponse {

	private ArrayList<Student> currentAttendanceStaus;

	public ArrayList<Student> getCurrentAttendanceStaus() {
		return currentAttendanceStaus;
	}

	public void setCurrentAttendanceStaus(ArrayList<Student> currentAttendanceStaus) {
		this.currentAttendanceStaus = currentAttendanceStaus;
	}
}
