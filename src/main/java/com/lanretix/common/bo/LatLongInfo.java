/*
 * A GenericResponse subtype that carries one LatLong record, which is null until set.
 */
package com.lanretix.common.bo;

public class LatLongInfo extends GenericResponse {

	private LatLong busDetails;

	public LatLong getBusDetails() {
		return busDetails;
	}

	public void setBusDetails(LatLong busDetails) {
		this.busDetails = busDetails;
	}
}
