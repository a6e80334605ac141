package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class MyProfile implements Parcelable {

	private String name;
	private String address;
	private String email;
	private String phone;
	private String principal;
	private String logo;

	public MyProfile() {
	}

	protected MyProfile(Parcel in) {
		name = in.readString();
		address = in.readString();
		email = in.readString();
		phone = in.readString();
		principal = in.readString();
		logo = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(principal);
		dest.writeString(logo);
	}

	public static final Creator<MyProfile> CREATOR = new Creator<MyProfile>() {
		@Override
		public MyProfile createFromParcel(Parcel in) {
			return new MyProfile(in);
		}

		@Override
		public MyProfile[] newArray(int size) {
			return new MyProfile[size];
		}
	};
}
