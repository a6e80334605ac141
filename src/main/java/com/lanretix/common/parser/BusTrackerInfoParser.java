/*
 * Maps a bus tracker response onto BusDetailInfo. The status fields are read directly, and the
 * single "busDetails" object becomes a Student holding only the bus id and number. parseStudents
 * applies the same mapping to each element of an array, skipping elements that are not objects.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.BusDetailInfo;
import com.lanretix.common.bo.Student;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusTrackerInfoParser extends BaseParser 
{
	private static final String JSON_KEY_BUS_ID = "busId";
	private static final String JSON_KEY_BUS_DETAILS = "busDetails";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_BUS_NO = "busNo";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	
	
	/**
	 * A null object returns an empty BusDetailInfo. "busDetails" is read as one object, not an
	 * array, so it goes straight to parseBusDetail.
	 */
	public static BusDetailInfo parseBusDetailInfo(JSONObject obj)
	{
		BusDetailInfo root = new BusDetailInfo();
		if ( obj != null )
		{			
			root.setMessage(getString(obj, JSON_KEY_MESSAGE));
			root.setResult(getLong(obj, JSON_KEY_RESULT));
			root.setBusDetails(parseBusDetail(getJSONObject(obj, JSON_KEY_BUS_DETAILS)));	
			root.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return root;
	}
	
	public static ArrayList<Student> parseStudents(JSONArray jArray)
	{
		ArrayList<Student> students = new ArrayList<Student>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					students.add(parseBusDetail(obj));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		return students;
	}
	
	/**
	 * Only busId and busNo are copied; a null object gives a Student with neither set.
	 */
	public static Student parseBusDetail(JSONObject obj)
	{
		Student busDetail = new Student();
		if ( obj != null ) {
			busDetail.setBusId(getString(obj, JSON_KEY_BUS_ID));
			busDetail.setBusNo(getString(obj, JSON_KEY_BUS_NO));
		}
		return busDetail;
	}

}
