/*
 * Carries the inputs for one new assignment, set once in the constructor and exposed only through
 * getters, so an instance cannot change after creation.
 */
package com.lanretix.activity.modal;

public class NewAssignmentModal {

	private String sessionId;
	private String subject;
	private String forClass;
	private String comments;
	private String imgPath;
	private String section;
	
	
	/**
	 * All six parameters are strings, so swapping two still compiles; callers must keep this
	 * order, with section last after imgPath.
	 */
	public NewAssignmentModal(String sessionId, String subject,
			String forClass, String comments, String imgPath, String section) {
		this.sessionId = sessionId;
		this.subject = subject;
		this.forClass = forClass;
		this.comments = comments;
		this.imgPath = imgPath;
		this.section = section;
	}


	public String getSessionId() {
		return sessionId;
	}


	public String getSubject() {
		return subject;
	}


	public String getForClass() {
		return forClass;
	}


	public String getImgPath() {
		return imgPath;
	}


	public String getComments() {
		return comments;
	}


	public String getSection() {
		return section;
	}
	
	
	
}
