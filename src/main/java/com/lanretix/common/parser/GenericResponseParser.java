/*
 * Turns a server reply's JSON envelope into a GenericResponse by copying its message text and its
 * numeric result and resultCode through the BaseParser getters; a null object yields an empty
 * GenericResponse rather than null.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.GenericResponse;

import org.json.JSONObject;

public class GenericResponseParser extends BaseParser {

	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	public static GenericResponse parseGenericResponse(JSONObject obj) {
		GenericResponse temp = new GenericResponse();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

}
