/*
 * One exam paper's result (subject, paper, date and three mark counts) that can be sent across
 * components as a Parcel. Three strings are written first, then the three Long values, and the
 * Parcel constructor reads them back in that same order.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class Marks implements Parcelable {

	private String subject;
	private String paper;
	private String date;
	/**
	 * The marks are boxed Longs, so a missing value stays null instead of turning into 0.
	 */
	private Long totalMarks;
	private Long passMarks;
	private Long obtainedMarks;

	public Marks() {
	}

	protected Marks(Parcel in) {
		subject = in.readString();
		paper = in.readString();
		date = in.readString();
		// readValue returns whatever writeValue stored. For example, a totalMarks written as null
		// is read back as null, and 45L is read back as 45L.
		totalMarks = (Long) in.readValue(Long.class.getClassLoader());
		passMarks = (Long) in.readValue(Long.class.getClassLoader());
		obtainedMarks = (Long) in.readValue(Long.class.getClassLoader());
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Long getTotalMarks() {
		return totalMarks;
	}

	public void setTotalMarks(Long totalMarks) {
		this.totalMarks = totalMarks;
	}

	public Long getPassMarks() {
		return passMarks;
	}

	public void setPassMarks(Long passMarks) {
		this.passMarks = passMarks;
	}

	public Long getObtainedMarks() {
		return obtainedMarks;
	}

	public void setObtainedMarks(Long obtainedMarks) {
		this.obtainedMarks = obtainedMarks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subject);
		dest.writeString(paper);
		dest.writeString(date);
		// writeValue puts a type tag before each value, which lets a null Long round-trip.
		// writeLong could not take null.
		dest.writeValue(totalMarks);
		dest.writeValue(passMarks);
		dest.writeValue(obtainedMarks);
	}

	/**
	 * Android finds this Creator by the field name CREATOR.
	 */
	public static final Creator<Marks> CREATOR = new Creator<Marks>() {
		@Override
		public Marks createFromParcel(Parcel in) {
			return new Marks(in);
		}

		@Override
		public Marks[] newArray(int size) {
			return new Marks[size];
		}
	};
}
