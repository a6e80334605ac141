/*
 * The attendance reply: the common result and message fields plus one Attendence entry per month.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class AttendenceInfo extends GenericResponse {

	private ArrayList<Attendence> attendences;

	public ArrayList<Attendence> getAttendences() {
		return attendences;
	}

	public void setAttendences(ArrayList<Attendence> attendences) {
		this.attendences = attendences;
	}
}
