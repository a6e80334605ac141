/*
 * The common reply fields plus bus details, carried in a Student.
 */
package com.lanretix.common.bo;

public class BusDetailInfo extends GenericResponse {

	private Student busDetails;

	public void setBusDetails(Student busDetails) {
		this.busDetails = busDetails;
	}
}
