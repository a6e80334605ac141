/*
 * A student record that can be passed between Android components as a Parcel. It carries identity,
 * class, attendance and bus fields plus an int status and a boolean flag. writeToParcel emits
 * eight strings, then the int, then the boolean as one byte, and the Parcel constructor must read
 * them back in exactly that order.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class Student implements Parcelable {

	private String name;
	private String rollNumber;
	private String regId;
	private String photo;
	private String studClass;
	private String attendanceStatus;
	private String busId;
	private String busNo;
	/**
	 * status is a plain int, so it is 0 when never set. firstChecked is false by default.
	 */
	private int status;
	private boolean firstChecked;

	public Student() {
	}

	/**
	 * This constructor sets only the five listed fields. regId, busId and busNo stay null, status
	 * stays 0 and firstChecked stays false.
	 */
	public Student(String name, String studClass, String rollNumber, String photo, String attendanceStatus) {
		this.name = name;
		this.studClass = studClass;
		this.rollNumber = rollNumber;
		this.photo = photo;
		this.attendanceStatus = attendanceStatus;
	}

	/**
	 * The reads mirror writeToParcel one for one. Reordering any two strings would swap their
	 * values silently, and reordering around the int or the byte would misread every later field.
	 */
	protected Student(Parcel in) {
		name = in.readString();
		rollNumber = in.readString();
		regId = in.readString();
		photo = in.readString();
		studClass = in.readString();
		attendanceStatus = in.readString();
		busId = in.readString();
		busNo = in.readString();
		status = in.readInt();
		// The flag travels as one byte, and any nonzero byte reads as true.
		firstChecked = in.readByte() != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRollNumber() {
		return rollNumber;
	}

	public void setRollNumber(String rollNumber) {
		this.rollNumber = rollNumber;
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getStudClass() {
		return studClass;
	}

	public void setStudClass(String studClass) {
		this.studClass = studClass;
	}

	public String getAttendanceStatus() {
		return attendanceStatus;
	}

	public void setAttendanceStatus(String attendanceStatus) {
		this.attendanceStatus = attendanceStatus;
	}

	/**
	 * busId and busNo have setters but no getters here, yet both are still carried through the
	 * parcel.
	 */
	public void setBusId(String busId) {
		this.busId = busId;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isFirstChecked() {
		return firstChecked;
	}

	public void setFirstChecked(boolean firstChecked) {
		this.firstChecked = firstChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(rollNumber);
		dest.writeString(regId);
		dest.writeString(photo);
		dest.writeString(studClass);
		dest.writeString(attendanceStatus);
		dest.writeString(busId);
		dest.writeString(busNo);
		dest.writeInt(status);
		// true is written as 1 and false as 0, the form the Parcel constructor decodes.
		dest.writeByte((byte) (firstChecked ? 1 : 0));
	}

	/**
	 * Android looks this Creator up by name when it rebuilds a Student, including the nested one
	 * inside LeaveRequests.
	 */
	public static final Creator<Student> CREATOR = new Creator<Student>() {
		@Override
		public Student createFromParcel(Parcel in) {
			return new Student(in);
		}

		@Override
		public Student[] newArray(int size) {
			return new Student[size];
		}
	};
}
