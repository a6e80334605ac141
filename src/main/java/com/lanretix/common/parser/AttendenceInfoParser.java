/*
 * Turns an attendance response into an AttendenceInfo tree. parseAttendenceInfo builds the JSON
 * object from raw text, reads the status fields and hands the "attendences" array to
 * parseAttendences, which builds one Attendence per entry. Each entry gets its holiday objects
 * from parseHolidays and its plain lists of day numbers from parseAbsents, parseLeaves and
 * parsePresents. Every method catches its own exceptions and returns what it has built so far, so
 * callers always get a non-null object or list.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Attendence;
import com.lanretix.common.bo.AttendenceInfo;
import com.lanretix.common.bo.Holidays;
import com.lanretix.common.util.GurueduLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendenceInfoParser extends BaseParser 
{
	private static final String JSON_KEY_HOLIDAYS = "holidayss";
	private static final String JSON_KEY_PRESENTS = "presents";
	private static final String JSON_KEY_ATTENDENCES = "attendences";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_LEAVES = "leaves";
	private static final String JSON_KEY_ABSENTS = "absents";
	private static final String JSON_KEY_MONTH = "month";
	private static final String JSON_KEY_YEAR = "year";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	private static final String JSON_KEY_DAY = "Day";
	private static final String JSON_KEY_H_DAY = "Holiday";
	
	/**
	 * Null input, or text the JSONObject constructor rejects, returns a fresh AttendenceInfo with
	 * none of these setters called; the error is only printed.
	 */
	public static AttendenceInfo parseAttendenceInfo(String jsonData) {
		AttendenceInfo root = new AttendenceInfo();
		if ( jsonData != null ) {
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				if ( jsonObj != null ) {
					root.setMessage(getString(jsonObj, JSON_KEY_MESSAGE));
					root.setResult(getLong(jsonObj, JSON_KEY_RESULT));
					root.setAttendences(parseAttendences(getJSONArray(jsonObj, JSON_KEY_ATTENDENCES)));
					root.setResultCode(getLong(jsonObj, JSON_KEY_RESULTCODE));
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return root;
	}

	/**
	 * The try sits inside the loop, so an element that is not a JSON object is skipped and the
	 * rest are still read: [{...}, 5, {...}] gives two Attendence entries.
	 */
	public static ArrayList<Attendence> parseAttendences(JSONArray jArray)
	{
		ArrayList<Attendence> attendences = new ArrayList<Attendence>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++) {
				try
				{
					JSONObject obj = jArray.getJSONObject(i);
					attendences.add(parseAttendences(obj));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return attendences;
	}
	
	/**
	 * A null object gives an empty Attendence; each array helper below returns an empty list
	 * rather than null when handed a null array.
	 */
	public static Attendence parseAttendences(JSONObject obj)
	{
		Attendence attendence = new Attendence();
		if ( obj != null ) {
			attendence.setMonth(getString(obj, JSON_KEY_MONTH));
			attendence.setHolidays(parseHolidays(getJSONArray(obj, JSON_KEY_HOLIDAYS)));
			attendence.setYear(getLong(obj, JSON_KEY_YEAR));
			attendence.setAbsents(parseAbsents(getJSONArray(obj, JSON_KEY_ABSENTS)));
			attendence.setLeaves(parseLeaves(getJSONArray(obj, JSON_KEY_LEAVES)));
			attendence.setPresents(parsePresents(getJSONArray(obj, JSON_KEY_PRESENTS)));
		}
		return attendence;
	}
	
	/**
	 * Each element needs an int under "Day" and a string under "Holiday". Because the try wraps
	 * the whole loop, the first bad entry ends parsing: with three entries where the second lacks
	 * "Holiday", only the first is kept.
	 */
	public static ArrayList<Holidays> parseHolidays(JSONArray result)
	{
		String hDesc = "";
		int days = 0;
		Holidays holiday = null;
		ArrayList<Holidays> holidays = new ArrayList<Holidays>();
		try
		{
				
			for (int i = 0; i < result.length(); i++) 
			{
				JSONObject jObject = result.getJSONObject(i);
				days = jObject.getInt(JSON_KEY_DAY);
				hDesc = jObject.getString(JSON_KEY_H_DAY);
				holiday = new Holidays(days,hDesc);
				holidays.add(holiday);
			}
		}
		catch (Exception e)
		{
			GurueduLog.e("ConnectTo", "Missing tag in JSON", e);
		}
		return holidays;
	}
	
	/**
	 * An Integer element is widened to long, and any other element is cast to Long, so [3, 7]
	 * becomes [3L, 7L]. A non-numeric element throws ClassCastException, which ends the loop and
	 * keeps only the days before it.
	 */
	public static ArrayList<Long> parseAbsents(JSONArray result)
	{
		Integer absent = 0;
		long day = 0l;
		ArrayList<Long> absents = new ArrayList<Long>();
		try
		{
			for (int i = 0; i < result.length(); i++) 
			{
				if(result.get(i) instanceof Integer){	
					 absent = (Integer) result.get(i); 	
					 day = absent.intValue();
					 absents.add(day);
				}else{
					day = (Long) result.get(i);
					 absents.add(day);
				}
				
			}
		}
		catch (Exception e)
		{
			GurueduLog.e("ConnectTo", "Missing tag in JSON", e);
		}
		return absents;
	}
	
	/**
	 * Uses the same conversion as parseAbsents and stops at the first element that is neither
	 * Integer nor Long.
	 */
	public static ArrayList<Long> parsePresents(JSONArray result)
	{
		Integer present = 0;
		long day = 0l;
		ArrayList<Long> presents = new ArrayList<Long>();
		try
		{
			for (int i = 0; i < result.length(); i++) 
			{
				if(result.get(i) instanceof Integer){
					 present = (Integer) result.get(i); 	
					 day = present.intValue();
					 presents.add(day);
				}else{
					day = (Long) result.get(i);
					presents.add(day);
				}
			}
		}
		catch (Exception e)
		{
			GurueduLog.e("ConnectTo", "Missing tag in JSON", e);
		}
		return presents;
	}
	
	/**
	 * A null array throws on length(), is logged, and gives an empty list.
	 */
	public static ArrayList<Long> parseLeaves(JSONArray result)
	{	
		Integer leave = 0;
		long day = 0l;
		ArrayList<Long> leaves = new ArrayList<Long>();
		try
		{
			for (int i = 0; i < result.length(); i++) 
			{	 
				 if(result.get(i) instanceof Integer){	 
					 leave = (Integer) result.get(i); 	 
					 day = leave.intValue();
					 leaves.add(day);
				 }else{
					 day = (Long) result.get(i);
					 leaves.add(day);
				 }
				 
			}
		}
		catch (Exception e)
		{
			GurueduLog.e("ConnectTo", "Missing tag in JSON", e);
		}
		return leaves;
	}
}
