package com.lanretix.common.bo;

import java.util.ArrayList;

public class AttendenceInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private ArrayList<Attendence> attendences;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public void setResultCode(Long resultCode) {
		this.resultCode = resultCode;
	}

	public ArrayList<Attendence> getAttendences() {
		return attendences;
	}

	public void setAttendences(ArrayList<Attendence> attendences) {
		this.attendences = attendences;
	}
}
