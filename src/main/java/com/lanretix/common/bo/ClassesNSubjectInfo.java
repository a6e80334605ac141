/*
 * Mutable holder for a response that lists classes with their subjects, plus a message and two
 * numeric outcome values. Both outcome values are boxed Long, so they read as null rather than 0
 * when never set.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class ClassesNSubjectInfo {

	private String message;
	private ArrayList<ClassesNSubject> classes;
	private Long result;
	private Long resultCode;
		
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public ArrayList<ClassesNSubject> getClasses() {
		return classes;
	}
	public void setClasses(ArrayList<ClassesNSubject> classes) {
		this.classes = classes;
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
