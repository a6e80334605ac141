/*
 * Turns a bus-tracking JSON reply into a LatLongInfo. parseLatLongInfo reads the envelope fields
 * and hands the "busDetails" object to parseLatLong, which fills a LatLong with the bus, driver
 * and position fields. Both methods return an empty object rather than null when their input is
 * null, so setBusDetails never receives null.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.LatLong;
import com.lanretix.common.bo.LatLongInfo;

import org.json.JSONObject;

public class LatLongInfoParser extends BaseParser {

	// LatLongInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	private static final String JSON_KEY_LAT_LONG = "busDetails";

	// LatLong
	private static final String JSON_KEY_BUS_TYPE = "BusType";
	private static final String JSON_KEY_CONTACT_NO = "ContactNo";
	private static final String JSON_KEY_BUS_NO = "busNo";
	private static final String JSON_KEY_DRIVER_NAME = "DriverName";
	private static final String JSON_KEY_LAT = "lat";
	/**
	 * Keys are matched case-sensitively, so longitude must arrive as "Long" with a capital L while
	 * latitude is "lat".
	 */
	private static final String JSON_KEY_LONG = "Long";
	private static final String JSON_KEY_BUS_SPEED = "BusSpeed";

	public static LatLongInfo parseLatLongInfo(JSONObject obj) {
		LatLongInfo temp = new LatLongInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setBusDetails(parseLatLong(getJSONObject(obj, JSON_KEY_LAT_LONG)));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static LatLong parseLatLong(JSONObject obj) {
		LatLong temp = new LatLong();

		if (obj != null) {
			temp.setBusType(getString(obj, JSON_KEY_BUS_TYPE));
			temp.setContactNo(getString(obj, JSON_KEY_CONTACT_NO));
			temp.setBusNo(getString(obj, JSON_KEY_BUS_NO));
			temp.setDriverName(getString(obj, JSON_KEY_DRIVER_NAME));
			// Only the two coordinates go through getDouble; BusSpeed below is kept as text like
			// the other descriptive fields.
			temp.setLat(getDouble(obj, JSON_KEY_LAT));
			temp.setLong(getDouble(obj, JSON_KEY_LONG));
			temp.setBusSpeed(getString(obj, JSON_KEY_BUS_SPEED));
		}
		return temp;

	}
	
}
