/*
 * A leave request (id, from, to, reason and the Student it concerns) that can cross Android
 * component boundaries as a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order: four strings, then the nested Student.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveRequests implements Parcelable {

	private String leaveId;
	private String from;
	private String to;
	private String reason;
	private Student student;

	public LeaveRequests() {
	}

	protected LeaveRequests(Parcel in) {
		leaveId = in.readString();
		from = in.readString();
		to = in.readString();
		reason = in.readString();
		// Student's class loader lets the nested object be rebuilt through Student.CREATOR. A
		// student written as null comes back as null.
		student = in.readParcelable(Student.class.getClassLoader());
	}

	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(leaveId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(reason);
		// writeParcelable records the object's class name before its fields, which is what
		// readParcelable needs to pick the right CREATOR.
		dest.writeParcelable(student, flags);
	}

	/**
	 * Android finds this Creator by the field name CREATOR when it unparcels a LeaveRequests.
	 */
	public static final Creator<LeaveRequests> CREATOR = new Creator<LeaveRequests>() {
		@Override
		public LeaveRequests createFromParcel(Parcel in) {
			return new LeaveRequests(in);
		}

		@Override
		public LeaveRequests[] newArray(int size) {
			return new LeaveRequests[size];
		}
	};
}
