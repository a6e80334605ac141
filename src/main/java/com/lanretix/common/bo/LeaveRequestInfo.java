/*
 * A GenericResponse subtype that carries a list of LeaveRequests. The getter returns the stored
 * list itself, not a copy.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class LeaveRequestInfo extends GenericResponse {

	private ArrayList<LeaveRequests> leaveRequests;

	public ArrayList<LeaveRequests> getLeaveRequests() {
		return leaveRequests;
	}

	public void setLeaveRequests(ArrayList<LeaveRequests> leaveRequests) {
		this.leaveRequests = leaveRequests;
	}
}
