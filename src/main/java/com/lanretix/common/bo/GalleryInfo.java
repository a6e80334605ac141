package com.lanretix.common.bo;

import java.util.ArrayList;

public class GalleryInfo {

	private String message;
	private Long result;
	private Long resultCode;
	private String category;
	private ArrayList<Image> images;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public void setResultCode(Long resultCode) {
		this.resultCode = resultCode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}
}
