/*
 * One feedback entry: the message text, its date as a string, and tName, all plain strings set
 * through setters.
 */
package com.lanretix.common.bo;

public class Feedback {

	private String feedbackMsg;
	private String date;
	private String tName;

	public String getFeedbackMsg() {
		return feedbackMsg;
	}

	public void setFeedbackMsg(String feedbackMsg) {
		this.feedbackMsg = feedbackMsg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTName() {
		return tName;
	}

	public void setTName(String tName) {
		this.tName = tName;
	}
}
