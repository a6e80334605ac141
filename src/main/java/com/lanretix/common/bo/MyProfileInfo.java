/*
 * A GenericResponse subtype that holds one MyProfile under the field name school.
 */
package com.lanretix.common.bo;

public class MyProfileInfo extends GenericResponse {

	private MyProfile school;

	public MyProfile getSchool() {
		return school;
	}

	public void setSchool(MyProfile school) {
		this.school = school;
	}
}
