/*
 * Parses a feedback response into FeedbackInfo, carrying the status fields and one Feedback built
 * from the "feedback" object. parseFeedback is overloaded: the object version copies the message,
 * date and teacher name, and the array version applies it to each element, skipping any that are
 * not objects.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.Feedback;
import com.lanretix.common.bo.FeedbackInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackInfoParser extends BaseParser {

	private static final String JSON_KEY_FEEDBACK_MESSAGE = "feedbackMessage";
	private static final String JSON_KEY_FEEDBACK_DATE = "feedbackDate";
	private static final String JSON_KEY_FEEDBACK_TEACHER = "TeacherName";
	private static final String JSON_KEY_FEEDBACK = "feedback";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	/**
	 * The top-level "message" goes to setFeedbackMessage. It is a different key from
	 * "feedbackMessage", which is read inside parseFeedback.
	 */
	public static FeedbackInfo parseFeedbackInfo(JSONObject obj) 
	{
		FeedbackInfo feedbackInfo = new FeedbackInfo();
		if ( obj != null ) 
		{
			feedbackInfo.setFeedbackMessage(getString(obj, JSON_KEY_MESSAGE));
			feedbackInfo.setFeedbackResult(getLong(obj, JSON_KEY_RESULT));
			feedbackInfo.setFeedbackResultCode(getLong(obj, JSON_KEY_RESULTCODE));
			feedbackInfo.setFeedback(parseFeedback(getJSONObject(obj,JSON_KEY_FEEDBACK)));
		}
		return feedbackInfo;
	}
	
	public static Feedback parseFeedback(JSONObject obj)
	{
		Feedback feedback = new Feedback();
		if ( obj != null ) 
		{
			feedback.setFeedbackMsg(getString(obj, JSON_KEY_FEEDBACK_MESSAGE));
			feedback.setDate(getString(obj, JSON_KEY_FEEDBACK_DATE));
			feedback.setTName(getString(obj, JSON_KEY_FEEDBACK_TEACHER));
		}
		return feedback;
	}
	
		/**
		 * A null array yields an empty list. A bad element is printed and skipped, so later
		 * entries survive.
		 */
		public static ArrayList<Feedback> parseFeedback(JSONArray jArray)
		{
			ArrayList<Feedback> feedback = new ArrayList<Feedback>();
			if (jArray != null) 
			{
				for (int i = 0; i < jArray.length(); i++) 
				{
					try 
					{
						JSONObject obj = jArray.getJSONObject(i);
						feedback.add(parseFeedback(obj));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			return feedback;
		}
}
