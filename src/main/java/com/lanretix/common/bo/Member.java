/*
 * One staff member's name, email, phone and department as strings, parcelable so it can travel
 * between components. Staff serialises its list of these through Member.CREATOR, so the write
 * order and read order here must stay the same.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class Member implements Parcelable {

	private String name;
	private String email;
	private String phone;
	private String department;

	public Member() {
	}

	/**
	 * The reads must follow writeToParcel's order exactly. Swapping two of them would silently
	 * swap the values, because every field is a string.
	 */
	protected Member(Parcel in) {
		name = in.readString();
		email = in.readString();
		phone = in.readString();
		department = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(department);
	}

	/**
	 * Staff's Parcel constructor uses this Creator to rebuild each list element.
	 */
	public static final Creator<Member> CREATOR = new Creator<Member>() {
		@Override
		public Member createFromParcel(Parcel in) {
			return new Member(in);
		}

		@Override
		public Member[] newArray(int size) {
			return new Member[size];
		}
	};
}
