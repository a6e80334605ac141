/*
 * Holds an image URL and declares itself Parcelable.
 */
package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class SplashImage implements Parcelable{

	private String imageUrl;
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returning 0 marks that the contents include no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}
}
