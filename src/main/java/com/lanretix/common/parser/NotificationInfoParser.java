/*
 * Copies the fields of a single notification JSON object into a NotificationDetail. Unlike the
 * reply parsers, it reads no result or resultCode envelope and keeps notificationId as a string. A
 * null object yields an empty NotificationDetail.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.NotificationDetail;

import org.json.JSONObject;

public class NotificationInfoParser extends BaseParser {
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_NOTIFICATION_ID = "notificationId";
	private static final String JSON_KEY_CREATED_ON = "createdOn";

	public static NotificationDetail parseNotification(JSONObject obj) {
		NotificationDetail temp = new NotificationDetail();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setTitle(getString(obj, JSON_KEY_TITLE));
			temp.setId(getString(obj, JSON_KEY_NOTIFICATION_ID));
			temp.setCreatedOn(getString(obj, JSON_KEY_CREATED_ON));
		}
		return temp;

	}

}
