/*
 * Parses the current attendance response into CurrentAttendanceInfo, reading the
 * "CurrentAttendanceStaus" array into a list of Student records. Its student mapping matches the
 * roster parser's, except that the roll number comes from "rollNo" and the class from "ClassName".
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.CurrentAttendanceInfo;
import com.lanretix.common.bo.Student;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentAttendanceInfoParser extends BaseParser
{
	private static final String JSON_KEY_PHOTO = "photo";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_REGID = "regId";
	private static final String JSON_KEY_ROLLNUMBER = "rollNo";
	private static final String JSON_KEY_CURRENT_ATTENDANCE = "CurrentAttendanceStaus";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_CLASS = "ClassName";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	private static final String JSON_KEY_STATUS = "attendanceStatus";
	
	/**
	 * A null object returns an empty CurrentAttendanceInfo. The status fields are set before the
	 * student list is parsed.
	 */
	public static CurrentAttendanceInfo parseCurrentAttendanceInfo(JSONObject obj) 
	{
		CurrentAttendanceInfo root = new CurrentAttendanceInfo();
		if ( obj != null ) 
		{
			root.setMessage(getString(obj, JSON_KEY_MESSAGE));
			root.setResult(getLong(obj, JSON_KEY_RESULT));
			root.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			root.setCurrentAttendanceStaus(parseStudents(getJSONArray(obj, JSON_KEY_CURRENT_ATTENDANCE)));
		}
		return root;
	}

	/**
	 * Non-object elements are printed and skipped: [{...}, 5, {...}] yields two students. A null
	 * array gives an empty list.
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
	 * Every field is read as a string, and the attendance status comes from each element's
	 * "attendanceStatus" key.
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
