/*
 * Plain holder of a user's session id, registration id, name, type and profile image, all strings,
 * plus two int status codes. The object is not parcelable, so it cannot be put into an Intent or
 * Bundle as a Parcel the way the parcelable records in this package can.
 */
package com.lanretix.common.bo;

public class User {

	private String sessionId;
	private String regId;
	private String name;
	private String type;
	private String profileImage;
	/**
	 * payStatus and transportStatus are primitives, so each reads 0 until set.
	 */
	private int payStatus;
	private int transportStatus;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getTransportStatus() {
		return transportStatus;
	}

	public void setTransportStatus(int transportStatus) {
		this.transportStatus = transportStatus;
	}
}
