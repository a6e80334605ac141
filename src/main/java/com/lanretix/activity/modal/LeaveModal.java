/*
 * A mutable holder for one leave action: the request URL, the session id, the leave id and a
 * comment, each null until its setter is called.
 */
package com.lanretix.activity.modal;

public class LeaveModal {

	private String url;
	private String sessionId;
	private String leaveId;
	private String comment;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
