/*
 * A GenericResponse subtype that carries one School, which is null until set.
 */
package com.lanretix.common.bo;

public class SchoolInfo extends GenericResponse {

	private School school;

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}
}
