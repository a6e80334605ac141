/*
 * Collects the status codes, server addresses and identifiers that the network code shares. The
 * private constructor blocks instances, so all members are used statically.
 */
package com.lanretix.common.network;

public class NetworkConstant {
	/**
	 * Equals the HTTP status code for a successful request.
	 */
	public static final int OK = 200;

	/**
	 * A separate success value of 1, not to be confused with the HTTP status in OK.
	 */
	public static final int SUCCESS = 1;

	private NetworkConstant() {
	}

	public static final String BASE_SERVER_URL = "https://api.schoolportal.example/ConnApp.svc/";

	/**
	 * Each page address ends with an open SessionID query key, so callers append the session value
	 * directly.
	 */
	public static final String TIME_TABLE_URL = "https://schoolportal.example/AppPage/TimeTable.aspx?SessionID=";

	public static final String FEES_STRUCTURE_URL = "https://schoolportal.example/AppPage/SchoolFee.aspx?SessionID=";

	public static final String PAYMENT_URL = "https://schoolportal.example/AppPage/PayFee.aspx?SessionID=";

	public static final String MARKS_DETAIL_URL = "https://schoolportal.example/AppPage/App_Result.aspx?SessionID=";

	/**
	 * Both feedback addresses likewise end with an open sessionId parameter that is still waiting
	 * for its value.
	 */
	public static final String SEND_FEEDBACK_DETAILS = "https://api.schoolportal.example/connapp.svc/submitFeedback?sessionId=";

	public static final String GET_FEEDBACK_DETAILS = "https://api.schoolportal.example/connapp.svc/getFeedback?sessionId=";

	/**
	 * Uses a different service path from BASE_SERVER_URL and has no query string.
	 */
	public static final String URL_ASSIGN_HOME_WORK = "https://api.schoolportal.example/PostAppData.asmx/assignHomeWork";

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String SPLASH_LOGO_URL = "https://schoolportal.example/Admin/AdvPost/AppKids.jpg";

}
