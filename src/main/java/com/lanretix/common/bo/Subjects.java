/*
 * Plain holder of a subject id and name. subId is a boxed Long, so it stays null when unset.
 */
package com.lanretix.common.bo;

public class Subjects {

	private Long subId;
	private String name;

	public Long getSubId() {
		return subId;
	}

	public void setSubId(Long subId) {
		this.subId = subId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
