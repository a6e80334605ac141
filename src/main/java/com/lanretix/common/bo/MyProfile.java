package com.lanretix.common.bo;

import android.os.Parcel;

/**
 * The user's profile: the portal sends it in the school record's shape (MyProfileInfoParser reads
 * it into the same fields).
 */
public class MyProfile extends School {

	public MyProfile() {
	}

	/**
	 * Has no fields of its own: School's constructor reads the whole parcel that the inherited
	 * writeToParcel wrote.
	 */
	protected MyProfile(Parcel in) {
		super(in);
	}

	/**
	 * Its own CREATOR, so unparcelling gives a MyProfile rather than a plain School.
	 */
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
