/*
 * Plain holder of a title, a description and a list of URL strings. getUrl returns the stored list
 * itself, so edits made through it change this object.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class Image {

	private String title;
	private String description;
	private ArrayList<String> url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getUrl() {
		return url;
	}

	public void setUrl(ArrayList<String> url) {
		this.url = url;
	}
}
