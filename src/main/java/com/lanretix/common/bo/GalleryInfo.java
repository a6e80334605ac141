/*
 * The gallery reply: the common fields, a category, and the Image entries whose URL lists
 * GalleryActivity flattens into one grid.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class GalleryInfo extends GenericResponse {

	private String category;
	private ArrayList<Image> images;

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
