/*
 * A group of staff members under one type label, parcelable along with its whole member list.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Staff implements Parcelable {

	private String type;
	private ArrayList<Member> members;

	public Staff() {
	}

	protected Staff(Parcel in) {
		type = in.readString();
		// createTypedArrayList is the reading side of writeTypedList. A list written as null reads
		// back as null, and each element is rebuilt through Member.CREATOR.
		members = in.createTypedArrayList(Member.CREATOR);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Member> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<Member> members) {
		this.members = members;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		// Each Member is written without its class name, so the reader must know the element type.
		// That is why the reading side uses Member.CREATOR.
		dest.writeTypedList(members);
	}

	public static final Creator<Staff> CREATOR = new Creator<Staff>() {
		@Override
		public Staff createFromParcel(Parcel in) {
			return new Staff(in);
		}

		@Override
		public Staff[] newArray(int size) {
			return new Staff[size];
		}
	};
}
