/*
 * Parses a login reply into a LoginInfo. parseLoginInfo reads the envelope and delegates the
 * "user" object to parseUser. parseUser fills the User's session, type, registration id, name,
 * image and two status values. A null object at either level yields an empty object instead of
 * null. Every parseLoginInfo call also assigns a fresh DBHelper to the static db field.
 */
package com.lanretix.common.parser;

import android.content.Context;

import com.lanretix.common.bo.LoginInfo;
import com.lanretix.common.bo.User;
import com.lanretix.database.DBHelper;

import org.json.JSONObject;

public class LoginInfoParser extends BaseParser {
	// LoginInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_USER = "user";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// User
	private static final String JSON_KEY_SESSIONID = "sessionId";
	private static final String JSON_KEY_TYPE = "type";
	private static final String JSON_KEY_REG_ID = "regId";
	/**
	 * These keys are capitalised, unlike sessionId, type and regId above, and must match the
	 * reply's case exactly.
	 */
	private static final String JSON_KEY_NAME = "Name";
	private static final String JSON_KEY_PROFILE_IMAGE = "Image";
	private static final String JSON_KEY_PAY = "PayStatus";
	private static final String JSON_KEY_TRANSPORT = "TransportStatus";

	static DBHelper db;

	public static LoginInfo parseLoginInfo(JSONObject obj, Context context) {
		db = new DBHelper(context);
		LoginInfo temp = new LoginInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			temp.setUser(parseUser(getJSONObject(obj, JSON_KEY_USER)));
		}
		return temp;

	}

	public static User parseUser(JSONObject obj) {
		User temp = new User();

		if (obj != null) {
			temp.setSessionId(getString(obj, JSON_KEY_SESSIONID));
			temp.setType(getString(obj, JSON_KEY_TYPE));
			temp.setRegId(getString(obj, JSON_KEY_REG_ID));
			temp.setName(getString(obj, JSON_KEY_NAME));
			temp.setProfileImage(getString(obj, JSON_KEY_PROFILE_IMAGE));
			// PayStatus and TransportStatus are read with getInt, while every other User field
			// here is a string.
			temp.setPayStatus(getInt(obj, JSON_KEY_PAY));
			temp.setTransportStatus(getInt(obj, JSON_KEY_TRANSPORT));
		}
		return temp;

	}

}
