/*
 * A GenericResponse subtype that carries a list of Exam records, which is null until set.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class MarksInfo extends GenericResponse {

	private ArrayList<Exam> exams;

	public ArrayList<Exam> getExams() {
		return exams;
	}

	public void setExams(ArrayList<Exam> exams) {
		this.exams = exams;
	}
}
