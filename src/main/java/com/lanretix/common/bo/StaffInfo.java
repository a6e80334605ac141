/*
 * A GenericResponse subtype that carries a list of Staff groups, which is null until set.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class StaffInfo extends GenericResponse {

	private ArrayList<Staff> staffs;

	public ArrayList<Staff> getStaffs() {
		return staffs;
	}

	public void setStaffs(ArrayList<Staff> staffs) {
		this.staffs = staffs;
	}
}
