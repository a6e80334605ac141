package com.lanretix.common.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class SplashImage implements Parcelable{

	private String imageUrl;
	
	public String getLogo() {
		return imageUrl;
	}

	public void setLogo(String logo) {
		this.imageUrl = logo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}
}
