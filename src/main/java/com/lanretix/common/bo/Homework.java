/*
 * Holds a list of HomeworkSubject entries, which stays null until setSubjects stores one.
 */
package com.lanretix.common.bo;

import java.util.ArrayList;

public class Homework {
	
	private ArrayList<HomeworkSubject> subjects;

	public ArrayList<HomeworkSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<HomeworkSubject> subjects) {
		this.subjects = subjects;
	}

}
