/*
 * Converts a leave-request list reply into a LeaveRequestInfo. parseLeaveRequestInfo reads the
 * envelope and passes the "leaveRequests" array to parseLeaveRequests(JSONArray), which calls the
 * JSONObject overload for each element. That overload hands the nested "student" object to
 * parseStudent. Nothing is written to the database. Each level returns a fresh object, or an empty
 * list when its input is null, so a reply without the array still yields a non-null list.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.LeaveRequestInfo;
import com.lanretix.common.bo.LeaveRequests;
import com.lanretix.common.bo.Student;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveRequestInfoParser extends BaseParser {
	// LeaveRequestInfo
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_LEAVEREQUESTS = "leaveRequests";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	// LeaveRequests
	private static final String JSON_KEY_TO = "to";
	private static final String JSON_KEY_STUDENT = "student";
	private static final String JSON_KEY_FROM = "from";
	private static final String JSON_KEY_REASON = "reason";
	private static final String JSON_KEY_LEAVEID = "leaveId";

	// Student
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_CLASS = "class";
	private static final String JSON_KEY_STUD_CLASS = "studentClass";
	private static final String JSON_KEY_ROLLNUMBER = "rollNumber";
	private static final String JSON_KEY_PHOTO = "photo";
	private static final String JSON_KEY_REGID = "regId";

	public static LeaveRequestInfo parseLeaveRequestInfo(JSONObject obj) {
		LeaveRequestInfo temp = new LeaveRequestInfo();

		if (obj != null) {
			temp.setMessage(getString(obj, JSON_KEY_MESSAGE));
			temp.setResult(getLong(obj, JSON_KEY_RESULT));
			temp.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			temp.setLeaveRequests(parseLeaveRequests(getJSONArray(obj, JSON_KEY_LEAVEREQUESTS)));
		}
		return temp;

	}

	public static ArrayList<LeaveRequests> parseLeaveRequests(JSONArray array) {
		ArrayList<LeaveRequests> temp = new ArrayList<LeaveRequests>();
		if (array != null) {
			// An element that throws, for instance because it is not a JSON object, is printed and
			// left out while the loop continues with the next index.
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject tempObj = array.getJSONObject(i);
					temp.add(parseLeaveRequests(tempObj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return temp;
		}
		return temp;
	}

	public static LeaveRequests parseLeaveRequests(JSONObject obj) {
		LeaveRequests temp = new LeaveRequests();

		if (obj != null) {
			temp.setTo(getString(obj, JSON_KEY_TO));
			temp.setStudent(parseStudent(getJSONObject(obj, JSON_KEY_STUDENT)));
			temp.setFrom(getString(obj, JSON_KEY_FROM));
			temp.setReason(getString(obj, JSON_KEY_REASON));
			// The numeric id is turned into text by string concatenation, so a leaveId of 1234
			// becomes "1234".
			temp.setLeaveId("" + getLong(obj, JSON_KEY_LEAVEID));
		}
		return temp;

	}

	/**
	 * A null student object yields a new Student with none of its setters called.
	 */
	public static Student parseStudent(JSONObject obj) {
		Student temp = new Student();
		if (obj != null) {
			temp.setName(getString(obj, JSON_KEY_NAME));
			// Fall back to "studentClass" when "class" is absent
			String studentClass=getString(obj, JSON_KEY_CLASS);
			// Only a null result triggers the fallback; an empty "class" value is kept as it is.
			if(studentClass==null){
				studentClass=getString(obj, JSON_KEY_STUD_CLASS);
			}
			temp.setStudClass(studentClass);
			temp.setRollNumber(getString(obj, JSON_KEY_ROLLNUMBER));
			temp.setPhoto(getString(obj, JSON_KEY_PHOTO));
			temp.setRegId(getString(obj, JSON_KEY_REGID));
		}
		return temp;

	}

}
