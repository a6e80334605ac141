/*
 * Builds a HomeWorkInfo from a JSON reply and stores each parsed subject in the local database as
 * it goes. Data moves from parseHomeWorkInfo to parseHomework, then to parseSubjects(JSONArray),
 * which calls parseSubjects(JSONObject) for each element. The DBHelper is a static field that only
 * the constructor assigns. A HomeWorkInfoParser must therefore be constructed with a Context
 * before any static parse method reaches a subject, or db is still null. Null input at any level
 * gives an empty object or list instead of null.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.HomeWorkInfo;
import com.lanretix.common.bo.Homework;
import com.lanretix.common.bo.HomeworkSubject;
import com.lanretix.database.DBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkInfoParser extends BaseParser {
	// HomeWorkInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_HOMEWORK = "homework";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// Homework
	private static final String JSON_KEY_SUBJECTS = "subjects";

	// HomeworkSubject
	private static final String JSON_KEY_SUBJECT = "subject";
	private static final String JSON_KEY_ASSIGMENTDATE = "assigmentDate";
	private static final String JSON_KEY_DESCRIPTION = "description";
	private static final String JSON_KEY_IMAGE = "image";
	private static final String JSON_KEY_SUBMITIONDATE = "submitionDate";

	/**
	 * Shared by all the static methods; each constructor call replaces it with a new DBHelper for
	 * the given context.
	 */
	static DBHelper db;

	public HomeWorkInfoParser(Context context) {
		db = new DBHelper(context);
	}

	public static HomeWorkInfo parseHomeWorkInfo(JSONObject obj) {
		HomeWorkInfo temp = new HomeWorkInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setHomework(parseHomework(getJSONObject(obj, JSON_KEY_HOMEWORK)));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static Homework parseHomework(JSONObject obj) {
		Homework temp = new Homework();

		if (obj != null) {
			temp.setSubjects(parseSubjects(getJSONArray(obj, JSON_KEY_SUBJECTS)));
		}
		return temp;

	}

	public static ArrayList<HomeworkSubject> parseSubjects(JSONArray array) {
		ArrayList<HomeworkSubject> temp = new ArrayList<HomeworkSubject>();
		if (array != null) {

			// Each element is parsed on its own. An element that throws, for example one that is
			// not a JSON object, is printed and skipped, so a reply with three subjects where the
			// second is malformed yields a list of two.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject tempObj = array.getJSONObject(i);
					temp.add(parseSubjects(tempObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return temp;
		}
		return temp;
	}

	public static HomeworkSubject parseSubjects(JSONObject obj) {
		HomeworkSubject temp = new HomeworkSubject();

		if (obj != null) {

			temp.setAssigmentDate(getString(obj, JSON_KEY_ASSIGMENTDATE));
			temp.setDescription(getString(obj, JSON_KEY_DESCRIPTION));
			temp.setSubject(getString(obj, JSON_KEY_SUBJECT));
			temp.setImage(getString(obj, JSON_KEY_IMAGE));
			temp.setSubmitionDate(getString(obj, JSON_KEY_SUBMITIONDATE));
			// The insert happens during parsing, so subjects reach the database even if the caller
			// later discards the returned HomeWorkInfo.
			db.InsertHomeWork(temp);
		}
		return temp;

	}
}
