/*
 * Holds one new leave request, with its registration id, from and to values, comment and password,
 * all fixed at construction.
 */
package com.lanretix.activity.modal;

public class NewLeaveRequestModal {

	private String regId;
	private String from;
	private String to;
	private String comment;
	private String password;

	public NewLeaveRequestModal(String regId, String from, String to, String comment, String password) {
		this.regId = regId;
		this.from = from;
		this.to = to;
		this.comment = comment;
		this.password = password;
	}

	public String getRegId() {
		return regId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getComment() {
		return comment;
	}
}
