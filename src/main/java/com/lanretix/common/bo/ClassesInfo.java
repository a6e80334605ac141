/*
 * The common reply fields plus the list of Classes returned by the server.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class ClassesInfo extends GenericResponse {

	private ArrayList<Classes> classes;

	public ArrayList<Classes> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<Classes> classes) {
		this.classes = classes;
	}
}
