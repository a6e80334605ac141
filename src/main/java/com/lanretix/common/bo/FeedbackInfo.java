/*
 * Holds a feedback response made of a message, a Feedback object and two boxed Long outcome
 * values. The accessors carry a Feedback prefix that the fields lack: getFeedbackMessage returns
 * message.
 */
package com.lanretix.common.bo;

public class FeedbackInfo {

	private String message;
	private Long result;
	private Feedback feedback;
	
	private Long resultCode;
	public String getFeedbackMessage() {
		return message;
	}
	public void setFeedbackMessage(String message) {
		this.message = message;
	}
	public Long getFeedbackResult() {
		return result;
	}
	
	public Feedback getFeedback() {
		return feedback;
	}
	public void setFeedback(Feedback feedback) {
		this.feedback = feedback;
	}
	public void setFeedbackResult(Long result) {
		this.result = result;
	}
	public Long getFeedbackResultCode() {
		return resultCode;
	}
	public void setFeedbackResultCode(Long resultCode) {
		this.resultCode = resultCode;
	}
}
