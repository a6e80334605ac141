/*
 * Parses a students response into StudentsInfo, with two side effects: the first student's regId
 * is saved to preferences, and each student is inserted into the local database when the caller
 * asks for it. parseStudentsInfo must run first, because it sets the static context, flag and
 * DBHelper that the per-student parse reads. The loop index is also a static field, so the
 * per-student parse can tell when it is handling element 0. Every call shares these static fields.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.Student;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.database.DBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsInfoParser extends BaseParser {

	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_CLASS = "studentclass";
	private static final String JSON_KEY_STUD_CLASS = "studentClass";
	private static final String JSON_KEY_STUDENTS = "student";
	private static final String JSON_KEY_PHOTO = "photo";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_REGID = "regId";
	private static final String JSON_KEY_ROLLNUMBER = "rollNumber";
	private static final String JSON_KEY_RESULTCODE = "resultCode";


	/**
	 * Loop index written by parseStudents(JSONArray) and read by parseStudents(JSONObject) to
	 * detect the first element.
	 */
	static int i;
	static Context bContext;
	static DBHelper db;
	static boolean isSavedStud;


	public static StudentsInfo parseStudentsInfo(JSONObject root, Context context, boolean isStudSaved) {

		bContext = context;
		isSavedStud = isStudSaved;

		// A fresh DBHelper is built on every call and replaces the one from the previous call.
		db = new DBHelper(context);

		StudentsInfo studinfo = new StudentsInfo();

		if (root != null) {

			studinfo.setMessage(getString(root, JSON_KEY_MESSAGE));
			studinfo.setResult(getLong(root, JSON_KEY_RESULT));
			studinfo.setStudents(parseStudents(getJSONArray(root, JSON_KEY_STUDENTS)));
			studinfo.setResultCode(getLong(root, JSON_KEY_RESULTCODE));

		}
		return studinfo;
	}

	public static ArrayList<Student> parseStudents(final JSONArray array) {
		ArrayList<Student> students = new ArrayList<Student>();
		if (array != null) {

			// If element 0 is not an object, the exception skips it before the student parse runs,
			// so no regId is saved for that response.
			for (i = 0; i < array.length(); i++) {
				try {

					JSONObject root = array.getJSONObject(i);
					students.add(parseStudents(root));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return students;
		} else {
			return students;
		}
	}

	public static Student parseStudents(JSONObject root) {
		Student student = new Student();
		if (root != null) {
			student.setName(getString(root, JSON_KEY_NAME));
			student.setRollNumber(getString(root, JSON_KEY_ROLLNUMBER));
			String regId = getString(root, JSON_KEY_REGID);
			student.setRegId(regId);
			student.setPhoto(getString(root, JSON_KEY_PHOTO));

			// The first student's registration id is remembered as the current one
			if(i==0) {
				GurueduPref.getInstance().saveString(bContext, GurueduPref.PreferenceKey.REG_ID, regId);
			}

			String strCls = getString(root, JSON_KEY_CLASS);

			// Falls back to the camel-case key when the lower-case class key yields null.
			if(strCls==null){
				strCls = getString(root, JSON_KEY_STUD_CLASS);
			}

			student.setStudClass(strCls);

			// Uses the flag from the latest parseStudentsInfo call; the row is inserted before the
			// student is added to the returned list.
			if(isSavedStud){

				db.InsertStudent(student);

			}

		}
		return student;

	}
}
