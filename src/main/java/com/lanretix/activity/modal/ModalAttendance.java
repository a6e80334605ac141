/*
 * Pairs a registration id with an attendance status string, plus a separate int status that the
 * constructor leaves at 0 until setStatus is called.
 */
package com.lanretix.activity.modal;

public class ModalAttendance {

	private String regId;
	private String attendanceStatus;
	/**
	 * Independent of attendanceStatus; neither value is derived from the other.
	 */
	private int status;

	public ModalAttendance(String regId, String attendanceStatus) {
		super();
		this.regId = regId;
		this.attendanceStatus = attendanceStatus;
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public void setAttendanceStatus(String attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
