/*
 * Holder of a notification's id, title, message and creation time, all strings. Only message has a
 * getter here.
 */
package com.lanretix.common.bo;

public class NotificationDetail {

	private String id;
	private String title;
	private String message;
	private String createdOn;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
}
