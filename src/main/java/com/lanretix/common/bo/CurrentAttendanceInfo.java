package com.lanretix.common.bo;

import java.util.ArrayList;

public class CurrentAttendanceInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private ArrayList<Student> currentAttendanceStaus;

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

	public ArrayList<Student> getCurrentAttendanceStaus() {
		return currentAttendanceStaus;
	}

	public void setCurrentAttendanceStaus(ArrayList<Student> currentAttendanceStaus) {
		this.currentAttendanceStaus = currentAttendanceStaus;
	}
}
