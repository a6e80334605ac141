/*
 * Builds a ClassesNSubjectInfo from a response listing classes, each with its own subjects and
 * sections. parseClassAndSubject reads the status fields and passes the "classes" array to
 * parseClasses. The array overload of parseClasses calls the object overload per element, and that
 * one sends the "subjects" and "classSection" arrays to parseSubjects and parseSections. Each
 * array level catches errors per element, so one malformed entry is dropped without losing its
 * neighbours.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.ClassesNSubject;
import com.lanretix.common.bo.ClassesNSubjectInfo;
import com.lanretix.common.bo.Sections;
import com.lanretix.common.bo.Subjects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassNSubjectParser extends BaseParser
{
	private static final String JSON_KEY_SECTIONS = "classSection";
	private static final String JSON_KEY_SECTION_NAME = "sectionName";
	private static final String JSON_KEY_SUBJECTS = "subjects";
	private static final String JSON_KEY_SUBID = "subId";
	private static final String JSON_KEY_CLASSES = "classes";
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";
	private static final String JSON_KEY_CLASSID = "classId";
	
	/**
	 * A null object returns an empty ClassesNSubjectInfo. No exception is caught here, so anything
	 * the inherited getters throw reaches the caller.
	 */
	public static ClassesNSubjectInfo parseClassAndSubject(JSONObject obj) 
	{
		ClassesNSubjectInfo classAndSubject = new ClassesNSubjectInfo();
		if ( obj != null ) 
		{
			classAndSubject.setMessage(getString(obj, JSON_KEY_MESSAGE));
			classAndSubject.setClasses(parseClasses(getJSONArray(obj, JSON_KEY_CLASSES)));
			classAndSubject.setResult(getLong(obj, JSON_KEY_RESULT));
			classAndSubject.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		}
		return classAndSubject;
	}
	
	/**
	 * Passing a JSONArray loops, while passing a JSONObject builds one ClassesNSubject. An element
	 * that is not an object is printed and skipped, so [{...}, "x"] yields one class.
	 */
	public static ArrayList<ClassesNSubject> parseClasses(JSONArray jArray)
	{
		ArrayList<ClassesNSubject> classes = new ArrayList<ClassesNSubject>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					classes.add(parseClasses(obj));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		return classes;
	}
	
	/**
	 * A null nested array gives an empty subjects or sections list, because both array helpers
	 * check for null before looping.
	 */
	public static ClassesNSubject parseClasses(JSONObject obj)
	{
		ClassesNSubject classes = new ClassesNSubject();
		if ( obj != null ) 
		{
			classes.setSubjects(parseSubjects(getJSONArray(obj, JSON_KEY_SUBJECTS)));
			classes.setClassSection(parseSections(getJSONArray(obj, JSON_KEY_SECTIONS)));
			classes.setClassId(getLong(obj, JSON_KEY_CLASSID));
			classes.setName(getString(obj, JSON_KEY_NAME));
		}
		return classes;
	}
	
	/**
	 * Skips elements the same way parseClasses does; each subject carries only an id and a name.
	 */
	public static ArrayList<Subjects> parseSubjects(JSONArray jArray)
	{
		ArrayList<Subjects> subjects = new ArrayList<Subjects>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					subjects.add(parseSubjects(obj));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return subjects;
	}
	
	public static Subjects parseSubjects(JSONObject obj)
	{
		Subjects subjects = new Subjects();
		if ( obj != null ) 
		{
			subjects.setSubId(getLong(obj, JSON_KEY_SUBID));
			subjects.setName(getString(obj, JSON_KEY_NAME));
		}
		return subjects;
	}
	
	public static ArrayList<Sections> parseSections(JSONArray jArray)
	{
		ArrayList<Sections> sect = new ArrayList<Sections>();
		if (jArray != null) 
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try 
				{
					JSONObject obj = jArray.getJSONObject(i);
					sect.add(parseSection(obj));
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		return sect;
	}
	
	/**
	 * Only sectionName is read; a null object gives a Sections with no name set.
	 */
	public static Sections parseSection(JSONObject obj)
	{
		Sections sects = new Sections();
		if ( obj != null ) 
		{
			sects.setSectionName(getString(obj, JSON_KEY_SECTION_NAME));
		}
		return sects;
	}
}
