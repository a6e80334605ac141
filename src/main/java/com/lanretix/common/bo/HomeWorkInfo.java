/*
 * The common reply fields plus one Homework record.
 */
package com.lanretix.common.bo;

public class HomeWorkInfo extends GenericResponse {

	private Homework homework;

	public Homework getHomework() {
		return homework;
	}

	public void setHomework(Homework homework) {
		this.homework = homework;
	}
}
