/*
 * Parses a class list response into ClassesInfo, turning each "classes" element into a Classes
 * with a name, id and section. parseClassesInfo reads the status fields and delegates the array to
 * parseClasses, which calls parseClass for each element.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Classes;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.util.GurueduLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassesParser extends BaseParser
{
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_SECTION = "section";
	private static final String JSON_KEY_CLASSID = "classId";
	private static final String JSON_KEY_CLASSES = "classes";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	
	/**
	 * If any step throws, the setters after it are not run, yet the partly filled root is still
	 * returned and the error is only logged.
	 */
	public static ClassesInfo parseClassesInfo(JSONObject obj) 
	{
		ClassesInfo root = new ClassesInfo();
		if ( obj != null ) 
		{
			try
			{	
				root.setMessage(getString(obj, JSON_KEY_MESSAGE));
				root.setResult(getLong(obj, JSON_KEY_RESULT));
				root.setClasses(parseClasses(getJSONArray(obj, JSON_KEY_CLASSES)));
				root.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			}
			catch(Exception e)
			{
				GurueduLog.e("ConnectTo", "JSON erro while parsing.  "+e);
			}
		}
		return root;
	}
	
	/**
	 * A non-object element is skipped with a printed trace, and later classes are still read; a
	 * null array gives an empty list.
	 */
	public static ArrayList<Classes> parseClasses(JSONArray jArray) 
	{
		ArrayList<Classes> classes = new ArrayList<Classes>();
		if (jArray != null)
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					classes.add(parseClass(obj));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		return classes;
	}
	
	/**
	 * The id comes from the "classId" key and is stored through setId.
	 */
	public static Classes parseClass(JSONObject obj)
	{
		Classes temp = new Classes();
		if ( obj != null )
		{
			temp.setName(getString(obj, JSON_KEY_NAME));
			temp.setId(getLong(obj, JSON_KEY_CLASSID));
			temp.setSection(getString(obj, JSON_KEY_SECTION));
		}
		return temp;
	}

}
