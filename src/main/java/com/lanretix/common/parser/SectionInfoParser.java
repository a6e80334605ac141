/*
 * Turns a class-section list reply into a SectionInfo. parseSectionInfo reads the envelope and
 * passes the "ClassSection" array to parseSections, which builds one Section per element through
 * parseSection. Only the section name is taken from each element, and nothing is written to the
 * database.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Section;
import com.lanretix.common.bo.SectionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionInfoParser extends BaseParser {

	// SectionInfo
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_CLASSES_SECTIONS = "ClassSection";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// Section
	private static final String JSON_KEY_SECTION_NAME = "sectionName";

	public static SectionInfo parseSectionInfo(JSONObject obj) {
		SectionInfo temp = new SectionInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setSections(parseSections(getJSONArray(obj, JSON_KEY_CLASSES_SECTIONS)));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return temp;

	}

	public static ArrayList<Section> parseSections(JSONArray array) {
		ArrayList<Section> temp = new ArrayList<Section>();
		if (array != null) {

			// An element that throws, such as a bare string in place of an object, is printed and
			// dropped, so ["x", {"sectionName":"A"}] yields one Section named A.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject tempObj = array.getJSONObject(i);
					temp.add(parseSection(tempObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return temp;
		}
		return temp;
	}

	public static Section parseSection(JSONObject obj) {
		Section sec = new Section();
		// A null element still produces a Section, just one with no name set.
		if (obj != null) {
			sec.setSectionName(getString(obj, JSON_KEY_SECTION_NAME));
		}
		return sec;

	}

}
