/*
 * Builds a SplashImageInfo from a reply by reading the envelope fields and handing the nested
 * advertisement object to parseSplashImage, which takes only its image URL. A null input at either
 * level returns an empty object rather than null, and nothing is stored.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.SplashImage;
import com.lanretix.common.bo.SplashImageInfo;

import org.json.JSONObject;

/**
 * Reads the "AdvPost" object. Its "imageUrl" is stored through setImageUrl.
 */
public class SplashImageInfoParser extends BaseParser {

	// SplashImageInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_ADV_POST = "AdvPost";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// SplashImage
	private static final String JSON_KEY_IMAGE_URL = "imageUrl";

	public static SplashImageInfo parseSplashImageInfo(JSONObject obj) {
		SplashImageInfo temp = new SplashImageInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			// Even when the getter returns null, parseSplashImage still returns a new SplashImage,
			// so setSplashImage never receives null.
			temp.setSplashImage(parseSplashImage(getJSONObject(obj, JSON_KEY_ADV_POST)));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static SplashImage parseSplashImage(JSONObject obj) {
		SplashImage temp = new SplashImage();

		if (obj != null) {
			// The URL is copied as returned by getString, with no check of its form.
			temp.setImageUrl(getString(obj, JSON_KEY_IMAGE_URL));
		}
		return temp;

	}
}
