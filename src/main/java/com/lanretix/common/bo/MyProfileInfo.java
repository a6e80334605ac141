package com.lanretix.common.bo;

public class MyProfileInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private MyProfile school;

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

	public MyProfile getSchool() {
		return school;
	}

	public void setSchool(MyProfile school) {
		this.school = school;
	}
}
