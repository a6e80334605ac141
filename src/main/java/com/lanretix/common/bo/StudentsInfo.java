/*
 * A GenericResponse subtype that carries a list of Student records. The getter returns the stored
 * list, not a copy.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class StudentsInfo extends GenericResponse {

	private ArrayList<Student> students;

	public ArrayList<Student> getStudents() {
		return students;
	}

	public void setStudents(ArrayList<Student> students) {
		this.students = students;
	}
}
