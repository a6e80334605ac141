/*
 * Pairs a display name with an int id, both fixed at construction.
 */
package com.lanretix.activity.modal;

public class ResourceModal {

	private String name;
	private int id;

	public ResourceModal(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
