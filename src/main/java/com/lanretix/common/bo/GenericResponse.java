/*
 * The common reply fields: a message, a result that screens compare with NetworkConstant.SUCCESS,
 * and a result code, any of which may be null.
 */
package com.lanretix.common.bo;

public class GenericResponse {

	private String message;
	private Long result;
	private Long resultCode;

	public String getMessage() {
		return message;
	}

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
}
