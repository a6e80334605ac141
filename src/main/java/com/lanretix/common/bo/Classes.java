/*
 * A class with its id, name and optional section; ClassListAdapter appends the section to the name
 * when it is not null.
 */
package com.lanretix.common.bo;

public class Classes {

	private Long id;
	private String name;
	private String section;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}
}
