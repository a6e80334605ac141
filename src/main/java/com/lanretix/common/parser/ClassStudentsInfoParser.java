/*
 * Converts a class roster response into StudentsInfo. The status fields are read from the
 * top-level object, and each element of the "students" array becomes a Student. The two
 * parseStudents overloads split the work: the array version loops, and the object version fills
 * the six fields.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassStudentsInfoParser extends BaseParser
{
	private static final String JSON_KEY_PHOTO = "photo";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_REGID = "regId";
	private static final String JSON_KEY_ROLLNUMBER = "rollNumber";
	private static final String JSON_KEY_STUDENTS = "students";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_CLASS = "studentClass";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	private static final String JSON_KEY_STATUS = "attendanceStatus";
	
	public static StudentsInfo parseStudentsInfo(JSONObject obj) 
	{
		StudentsInfo root = new StudentsInfo();
		if ( obj != null ) 
		{
			root.setMessage(getString(obj, JSON_KEY_MESSAGE));
			root.setResult(getLong(obj, JSON_KEY_RESULT));
			root.setStudents(parseStudents(getJSONArray(obj, JSON_KEY_STUDENTS)));
			root.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return root;
	}

	/**
	 * An element that is not a JSON object is printed and skipped, so the list can be shorter than
	 * the array: [{...}, 5] gives one Student. A null array gives an empty list.
	 */
	public static ArrayList<Student> parseStudents(JSONArray jArray)
	{
		ArrayList<Student> students = new ArrayList<Student>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++) 
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					students.add(parseStudents(obj));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return students;
	}
	
	/**
	 * All six fields are read as strings, including the roll number and the attendance status; a
	 * null object gives an empty Student.
	 */
	public static Student parseStudents(JSONObject obj)
	{
		Student student = new Student();
		if ( obj != null ) 
		{
			student.setName(getString(obj, JSON_KEY_NAME));
			student.setRollNumber(getString(obj, JSON_KEY_ROLLNUMBER));
			student.setRegId(getString(obj, JSON_KEY_REGID));
			student.setPhoto(getString(obj, JSON_KEY_PHOTO));
			student.setStudClass(getString(obj, JSON_KEY_CLASS));
			student.setAttendanceStatus(getString(obj, JSON_KEY_STATUS));
		}
		return student;
	}
}
