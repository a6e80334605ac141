/*
 * Parses a profile reply into a MyProfileInfo. parseMyProfileInfo reads the envelope fields itself
 * and passes the nested details object to parseSchool, which fills a MyProfile and saves it
 * through DBHelper.InsertMyProfile. Every parseMyProfileInfo call replaces the static DBHelper
 * with one built from its Context. A null object yields an empty MyProfileInfo and no database
 * write.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.MyProfile;
import com.lanretix.common.bo.MyProfileInfo;
import com.lanretix.database.DBHelper;

import org.json.JSONObject;

/**
 * Reads the "profileDetails" object. parseSchool depends on db having been set by
 * parseMyProfileInfo.
 */
public class MyProfileInfoParser extends BaseParser {

	// MyProfileInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_SCHOOL = "profileDetails";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// MyProfile
	private static final String JSON_KEY_LOGO = "image";
	private static final String JSON_KEY_PHONE = "contactNumber";
	private static final String JSON_KEY_PRINCIPAL = "principal";
	private static final String JSON_KEY_USER_NAME = "userName";
	private static final String JSON_KEY_EMAIL = "Email";
	private static final String JSON_KEY_NAME = "Name";

	/**
	 * Null until the first parseMyProfileInfo call; later calls overwrite it.
	 */
	static DBHelper db;

	public static MyProfileInfo parseMyProfileInfo(JSONObject obj, Context context) {
		db = new DBHelper(context);
		MyProfileInfo temp = new MyProfileInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setSchool(parseSchool(getJSONObject(obj, JSON_KEY_SCHOOL)));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static MyProfile parseSchool(JSONObject obj) {
		MyProfile temp = new MyProfile();

		if (obj != null) {
			temp.setLogo(getString(obj, JSON_KEY_LOGO));
			temp.setPhone(getString(obj, JSON_KEY_PHONE));
			temp.setPrincipal(getString(obj, JSON_KEY_PRINCIPAL));
			temp.setEmail(getString(obj, JSON_KEY_EMAIL));
			temp.setAddress(getString(obj, JSON_KEY_USER_NAME));
			temp.setName(getString(obj, JSON_KEY_NAME));
			// Written only when the details object is non-null, once per parse, with the values
			// just read.
			db.InsertMyProfile(temp);
		}
		return temp;

	}
}
