/*
 * A GenericResponse subtype that carries a list of Section records. The getter returns the stored
 * list, not a copy.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class SectionInfo extends GenericResponse {

	private ArrayList<Section> sections;

	public ArrayList<Section> getSections() {
		return sections;
	}

	public void setSections(ArrayList<Section> sections) {
		this.sections = sections;
	}
}
