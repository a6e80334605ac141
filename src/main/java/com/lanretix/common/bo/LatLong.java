/*
 * Plain holder of one bus's details and its position. The number, type, speed, driver name and
 * contact number are all strings, and the position is two doubles that stay 0.0 until they are
 * set.
 */
package com.lanretix.common.bo;

public class LatLong {

	private String busNo;
	private String busType;
	private String busSpeed;
	private String driverName;
	private String contactNo;
	private double lat;
	private double lng;

	public String getBusNo() {
		return busNo;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getBusSpeed() {
		return busSpeed;
	}

	public void setBusSpeed(String busSpeed) {
		this.busSpeed = busSpeed;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * The accessor pair getLong and setLong reads and writes the lng field.
	 */
	public double getLong() {
		return lng;
	}

	public void setLong(double lng) {
		this.lng = lng;
	}
}
