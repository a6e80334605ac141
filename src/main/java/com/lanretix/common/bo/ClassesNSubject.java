/*
 * A class with its id and name, together with its subjects and its sections, the two lists that
 * SubjectsAdapter and ClassSectionAdapter label for spinners.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class ClassesNSubject {

	private Long classId;
	private String name;
	private ArrayList<Subjects> subjects;
	/**
	 * Holds the class's Sections, which are labelled by their section names.
	 */
	private ArrayList<Sections> classSection;

	public Long getClassId() {
		return classId;
	}

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Subjects> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<Subjects> subjects) {
		this.subjects = subjects;
	}

	public ArrayList<Sections> getClassSection() {
		return classSection;
	}

	public void setClassSection(ArrayList<Sections> classSection) {
		this.classSection = classSection;
	}
}
