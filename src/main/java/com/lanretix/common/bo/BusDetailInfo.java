package com.lanretix.common.bo;

public class BusDetailInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private Student busDetails;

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

	public void setBusDetails(Student busDetails) {
		this.busDetails = busDetails;
	}
}
