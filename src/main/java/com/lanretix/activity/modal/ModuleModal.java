/*
 * Describes one module entry by name, id and icon; only nextId can change after construction, and
 * it stays 0 until setNextId runs.
 */
package com.lanretix.activity.modal;

import android.graphics.drawable.Drawable;

public class ModuleModal {

	private String name;
	private int id, nextId;
	private Drawable icon;
	
	
	public ModuleModal(String name, int id, Drawable icon) {
		super();
		this.name = name;
		this.id = id;
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	
	public int getId() {
		return id;
	}
	
	public Drawable getIcon() {
		return icon;
	}

	public int getNextId() {
		return nextId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}
	
	
	
}
