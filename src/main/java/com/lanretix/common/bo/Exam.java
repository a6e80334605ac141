/*
 * An exam's name and its marks, made Parcelable so it can travel in an Intent or a Bundle.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Exam implements Parcelable {

	private String name;
	private ArrayList<Marks> marks;

	public Exam() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: the name, then the marks list
	 * rebuilt through Marks.CREATOR.
	 */
	protected Exam(Parcel in) {
		name = in.readString();
		marks = in.createTypedArrayList(Marks.CREATOR);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Marks> getMarks() {
		return marks;
	}

	public void setMarks(ArrayList<Marks> marks) {
		this.marks = marks;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeTypedList(marks);
	}

	public static final Creator<Exam> CREATOR = new Creator<Exam>() {
		@Override
		public Exam createFromParcel(Parcel in) {
			return new Exam(in);
		}

		@Override
		public Exam[] newArray(int size) {
			return new Exam[size];
		}
	};
}
