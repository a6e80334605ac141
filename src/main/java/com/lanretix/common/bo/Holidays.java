/*
 * Pairs an integer day with a holiday description; both fields are package-visible and also have
 * getters and setters.
 */
package com.lanretix.common.bo;

public class Holidays {
	
	int hDay;
	String hDes;
	
	public Holidays(int hDay, String hDes) {
		super();
		this.hDay = hDay;
		this.hDes = hDes;
	}
	
	public int getHDay() {
		return hDay;
	}
	public void setHDay(int hDay) {
		this.hDay = hDay;
	}
	public String getHDes() {
		return hDes;
	}
	public void setHDes(String hDes) {
		this.hDes = hDes;
	}
	

}
