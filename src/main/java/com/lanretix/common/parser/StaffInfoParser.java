/*
 * Turns a staff JSON response into a StaffInfo holding the top-level message, result and
 * resultCode plus a list of staff groups, each with a type and a list of members carrying email,
 * name, department and phone. Each level creates its object first and fills it only when its input
 * is non-null, so a null root gives an empty object and a null array gives an empty list. A
 * failure on one array element is printed and that element is skipped, so one bad entry does not
 * stop the rest from being parsed.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Member;
import com.lanretix.common.bo.Staff;
import com.lanretix.common.bo.StaffInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffInfoParser extends BaseParser {

	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_STAFF = "staff";
	private static final String JSON_KEY_MEMBERS = "members";
	private static final String JSON_KEY_TYPE = "type";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_EMAIL = "email";
	/**
	 * The phone value comes from a key cased differently from the others; org.json matches keys
	 * case-sensitively, so this spelling must stay as it is.
	 */
	private static final String JSON_KEY_PHONE = "ContactNo";
	private static final String JSON_KEY_DEPARTMENT = "department";

	public static StaffInfo parseStaffInfo(JSONObject root) {

		StaffInfo staffInfo = new StaffInfo();

		if (root != null) {

			staffInfo.setMessage(getString(root, JSON_KEY_MESSAGE));
			staffInfo.setResult(getLong(root, JSON_KEY_RESULT));
			staffInfo.setResultCode(getLong(root, JSON_KEY_RESULTCODE));

			staffInfo.setStaffs(parseStaffs(getJSONArray(root, JSON_KEY_STAFF)));
		}

		return staffInfo;
	}

	public static ArrayList<Staff> parseStaffs(final JSONArray array) {

		ArrayList<Staff> staffList = new ArrayList<Staff>();

		if (array != null) {

			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws when an element is not an object; the catch skips only that
				// element, so an array of three where index 1 is a string yields a list of two.
				try {

					JSONObject root = array.getJSONObject(i);
					staffList.add(parseStaff(root));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return staffList;
		} else {
			return staffList;
		}
	}

	/**
	 * A null root still returns a new Staff, with neither type nor members set.
	 */
	public static Staff parseStaff(JSONObject root) {

		Staff staff = new Staff();

		if (root != null) {

			staff.setType(getString(root, JSON_KEY_TYPE));
			staff.setMembers(parseMembers(getJSONArray(root, JSON_KEY_MEMBERS)));
		}

		return staff;
	}

	public static ArrayList<Member> parseMembers(final JSONArray array) {

		ArrayList<Member> memberdetails = new ArrayList<Member>();

		if (array != null) {

			// Same skip-on-failure loop as the staff list, so the member list can be shorter than
			// the JSON array.
			for (int i = 0; i < array.length(); i++) {
				try {

					JSONObject root = array.getJSONObject(i);
					memberdetails.add(parseMemberDetail(root));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return memberdetails;
		} else {
			return memberdetails;
		}
	}

	public static Member parseMemberDetail(JSONObject root) {

		Member memberdetail = new Member();

		if (root != null) {

			memberdetail.setEmail(getString(root, JSON_KEY_EMAIL));
			memberdetail.setName(getString(root, JSON_KEY_NAME));
			memberdetail.setDepartment(getString(root, JSON_KEY_DEPARTMENT));
			memberdetail.setPhone(getString(root, JSON_KEY_PHONE));
		}

		return memberdetail;
	}
}
