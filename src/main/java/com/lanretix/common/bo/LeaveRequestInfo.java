package com.lanretix.common.bo;

import java.util.ArrayList;

public class LeaveRequestInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private ArrayList<LeaveRequests> leaveRequests;

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public Long getResultCode() {
		return resultCode;
	}

	public void setResultCode(Long resultCode) {
		this.resultCode = resultCode;
	}

	public ArrayList<LeaveRequests> getLeaveRequests() {
		return leaveRequests;
	}

	public void setLeaveRequests(ArrayList<LeaveRequests> leaveRequests) {
		this.leaveRequests = leaveRequests;
	}
}
