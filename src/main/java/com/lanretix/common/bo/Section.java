/*
 * Holds a single section name, null until setSectionName assigns it.
 */
package com.lanretix.common.bo;

public class Section {

	String sectionName;

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	
}
