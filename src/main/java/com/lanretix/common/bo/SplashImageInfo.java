package com.lanretix.common.bo;

public class SplashImageInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private SplashImage splashImage;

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

	public SplashImage getSplashImage() {
		return splashImage;
	}

	public void setSplashImage(SplashImage splashImage) {
		this.splashImage = splashImage;
	}
}
