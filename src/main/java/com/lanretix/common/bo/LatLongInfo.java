package com.lanretix.common.bo;

public class LatLongInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private LatLong busDetails;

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

	public LatLong getBusDetails() {
		return busDetails;
	}

	public void setBusDetails(LatLong busDetails) {
		this.busDetails = busDetails;
	}
}
