package com.lanretix.common.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed reads of a JSON object for the parsers. None throws: an absent key, a value of another
 * type or a null object gives the default (null, or 0 for numbers).
 */
public class BaseParser {

	public static String getString(JSONObject obj, String key) {
		// isNull is true both for an absent key and for JSON null. This keeps a JSON null from
		// coming back as the text "null", which optString would give.
		if (obj == null || obj.isNull(key)) {
			return null;
		}
		return obj.optString(key, null);
	}

	public static long getLong(JSONObject obj, String key) {
		// A missing key, or a value that is not a number, gives 0, the same as a null object.
		return obj == null ? 0 : obj.optLong(key, 0);
	}

	public static int getInt(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optInt(key, 0);
	}

	public static double getDouble(JSONObject obj, String key) {
		return obj == null ? 0 : obj.optDouble(key, 0);
	}

	public static JSONObject getJSONObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONArray(key);
	}
}
