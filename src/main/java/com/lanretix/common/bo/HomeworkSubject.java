/*
 * One subject's homework: the subject, description, image, assignment date and submission date,
 * all strings, made Parcelable so it can travel in an Intent or a Bundle.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkSubject implements Parcelable {

	private String subject;
	private String description;
	private String image;
	private String assigmentDate;
	private String submitionDate;

	public HomeworkSubject() {
	}

	/**
	 * The read order must match writeToParcel exactly. Because all five fields are strings,
	 * swapping two reads would not fail; it would silently put, say, the description into subject.
	 */
	protected HomeworkSubject(Parcel in) {
		subject = in.readString();
		description = in.readString();
		image = in.readString();
		assigmentDate = in.readString();
		submitionDate = in.readString();
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAssigmentDate() {
		return assigmentDate;
	}

	public void setAssigmentDate(String assigmentDate) {
		this.assigmentDate = assigmentDate;
	}

	public void setSubmitionDate(String submitionDate) {
		this.submitionDate = submitionDate;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the five strings in the order the Parcel constructor reads them; a null string
		// comes back as null.
		dest.writeString(subject);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(assigmentDate);
		dest.writeString(submitionDate);
	}

	public static final Creator<HomeworkSubject> CREATOR = new Creator<HomeworkSubject>() {
		@Override
		public HomeworkSubject createFromParcel(Parcel in) {
			return new HomeworkSubject(in);
		}

		@Override
		public HomeworkSubject[] newArray(int size) {
			return new HomeworkSubject[size];
		}
	};
}
