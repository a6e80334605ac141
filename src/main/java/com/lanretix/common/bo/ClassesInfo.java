package com.lanretix.common.bo;

import java.util.ArrayList;

public class ClassesInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private ArrayList<Classes> classes;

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

	public ArrayList<Classes> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<Classes> classes) {
		this.classes = classes;
	}
}
