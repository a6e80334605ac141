/*
 * Builds a MarksInfo from an exam-results reply and stores each subject mark in the local database
 * as it is parsed. The path runs from parseMarksInfo through parseExams(JSONArray) and
 * parseExams(JSONObject) to parseMarks(JSONArray) and parseMarks(JSONObject). Each array overload
 * builds its list by calling the single-object version for each element. parseMarksInfo assigns
 * the static db before descending, so the other methods may be called directly only after it has
 * run at least once.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.Exam;
import com.lanretix.common.bo.Marks;
import com.lanretix.common.bo.MarksInfo;
import com.lanretix.database.DBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarksInfoParser extends BaseParser {

	// MarksInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_EXAMS = "exams";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// Exam
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_MARKS = "marks";

	// Marks
	private static final String JSON_KEY_SUBJECT = "subject";
	private static final String JSON_KEY_TOTALMARKS = "totalMarks";
	private static final String JSON_KEY_OBTAINEDMARKS = "obtainedMarks";
	private static final String JSON_KEY_PASSMARKS = "passMarks";
	private static final String JSON_KEY_PAPER = "paper";
	private static final String JSON_KEY_DATE = "Date";

	/**
	 * Static and shared: replaced by a new DBHelper on every parseMarksInfo call, and read by
	 * parseMarks(JSONObject).
	 */
	static DBHelper db;

	public static MarksInfo parseMarksInfo(JSONObject obj, Context context) {
		db = new DBHelper(context);
		MarksInfo temp = new MarksInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			temp.setExams(parseExams(getJSONArray(obj, JSON_KEY_EXAMS)));
		}
		return temp;

	}

	public static ArrayList<Exam> parseExams(JSONArray array) {
		ArrayList<Exam> temp = new ArrayList<Exam>();
		if (array != null) {

			// A failing exam element is printed and skipped, and the list keeps the exams parsed
			// before and after it.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject tempObj = array.getJSONObject(i);
					temp.add(parseExams(tempObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return temp;
		}
		return temp;
	}

	public static Exam parseExams(JSONObject obj) {
		Exam temp = new Exam();

		if (obj != null) {
			temp.setMarks(parseMarks(getJSONArray(obj, JSON_KEY_MARKS)));
			temp.setName(getString(obj, JSON_KEY_NAME));
		}
		return temp;

	}

	public static ArrayList<Marks> parseMarks(JSONArray array) {
		ArrayList<Marks> temp = new ArrayList<Marks>();
		if (array != null) {

			// Marks are skipped the same way, so a marks array of five entries with one non-object
			// element leaves the Exam with four Marks.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject tempObj = array.getJSONObject(i);
					temp.add(parseMarks(tempObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return temp;
		}
		return temp;
	}

	public static Marks parseMarks(JSONObject obj) {
		Marks temp = new Marks();

		if (obj != null) {
			// totalMarks, obtainedMarks and passMarks are read as longs, while subject, paper and
			// the capitalised "Date" key stay strings.
			temp.setTotalMarks(getLong(obj, JSON_KEY_TOTALMARKS));
			temp.setSubject(getString(obj, JSON_KEY_SUBJECT));
			temp.setObtainedMarks(getLong(obj, JSON_KEY_OBTAINEDMARKS));
			temp.setPassMarks(getLong(obj, JSON_KEY_PASSMARKS));
			temp.setPaper(getString(obj, JSON_KEY_PAPER));
			temp.setDate(getString(obj, JSON_KEY_DATE));
			// One insert per parsed mark, made before the surrounding Exam and MarksInfo are
			// complete.
			db.InsertMark(temp);
		}
		return temp;

	}

}
