/*
 * Holds one inbox entry in one of two shapes: a received message with id, date, text, sender
 * contact and sender name, or a reply with only its date and text. Fields that the chosen
 * constructor does not set stay null until a setter fills them.
 */
package com.lanretix.activity.modal;

public class Inbox {

	
	/**
	 * Filled only by the reply constructor or their own setters.
	 */
	String repDate,repMessage;
	String id;
	String date;
	String message;
	String sndrContact;
	String sndrName;
	
	
	public Inbox(String id, String date, String message, String sndrContact,
			String sndrName) {
		super();
		this.id = id;
		this.date = date;
		this.message = message;
		this.sndrContact = sndrContact;
		this.sndrName = sndrName;
	}
	
	/**
	 * Reply form, which leaves id, date, message and both sender fields null.
	 */
	public Inbox(String repDate, String repMessage) {
		super();
		this.repDate = repDate;
		this.repMessage = repMessage;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSndrContact() {
		return sndrContact;
	}
	public void setSndrContact(String sndrContact) {
		this.sndrContact = sndrContact;
	}
	public String getSndrName() {
		return sndrName;
	}
	public void setSndrName(String sndrName) {
		this.sndrName = sndrName;
	}
	public String getRepDate() {
		return repDate;
	}
	public void setRepDate(String repDate) {
		this.repDate = repDate;
	}
	public String getRepMessage() {
		return repMessage;
	}
	public void setRepMessage(String repMessage) {
		this.repMessage = repMessage;
	}
	
	
	
	
		
}
