/*
 * Parses a school-details reply into a SchoolInfo and saves the school through
 * DBHelper.InsertSchoolProfile. parseSchoolInfo first assigns a new DBHelper to the static db,
 * then reads the envelope and hands the "school" object to parseSchool. parseSchool fills a School
 * and inserts it, so calling it before any parseSchoolInfo call leaves db null.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.School;
import com.lanretix.common.bo.SchoolInfo;
import com.lanretix.database.DBHelper;

import org.json.JSONObject;

public class SchoolInfoParser extends BaseParser {

	// SchoolInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_SCHOOL = "school";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// School
	private static final String JSON_KEY_LOGO = "logo";
	private static final String JSON_KEY_PHONE = "phone";
	private static final String JSON_KEY_PRINCIPAL = "principal";
	private static final String JSON_KEY_EMAIL = "email";
	private static final String JSON_KEY_ADDRESS = "address";
	private static final String JSON_KEY_NAME = "name";

	/**
	 * Static and shared: replaced on each parseSchoolInfo call and read by parseSchool.
	 */
	static DBHelper db;

	public static SchoolInfo parseSchoolInfo(JSONObject obj, Context context) {
		db = new DBHelper(context);
		SchoolInfo temp = new SchoolInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setSchool(parseSchool(getJSONObject(obj, JSON_KEY_SCHOOL)));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static School parseSchool(JSONObject obj) {
		School temp = new School();

		if (obj != null) {
			temp.setLogo(getString(obj, JSON_KEY_LOGO));
			temp.setPhone(getString(obj, JSON_KEY_PHONE));
			temp.setPrincipal(getString(obj, JSON_KEY_PRINCIPAL));
			temp.setEmail(getString(obj, JSON_KEY_EMAIL));
			temp.setAddress(getString(obj, JSON_KEY_ADDRESS));
			temp.setName(getString(obj, JSON_KEY_NAME));
			// Runs once per non-null school object, so a reply without one writes nothing and
			// returns an empty School.
			db.InsertSchoolProfile(temp);
		}
		return temp;

	}
}
