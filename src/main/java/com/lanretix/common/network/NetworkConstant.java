package com.lanretix.common.network;

public class NetworkConstant {
	public static final int OK = 200;

	public static final int SUCCESS = 1;

	private NetworkConstant() {
	}

	public static final String BASE_SERVER_URL = "http://api.schoolportal.example/ConnApp.svc/";

	public static final String TIME_TABLE_URL = "http://schoolportal.example/AppPage/TimeTable.aspx?SessionID=";

	public static final String FEES_STRUCTURE_URL = "http://schoolportal.example/AppPage/SchoolFee.aspx?SessionID=";

	public static final String PAYMENT_URL = "http://schoolportal.example/AppPage/PayFee.aspx?SessionID=";

	public static final String MARKS_DETAIL_URL = "http://schoolportal.example/AppPage/App_Result.aspx?SessionID=";

	public static final String SEND_FEEDBACK_DETAILS = "http://api.schoolportal.example/connapp.svc/submitFeedback?sessionId=";

	public static final String GET_FEEDBACK_DETAILS = "http://api.schoolportal.example/connapp.svc/getFeedback?sessionId=";

	public static final String URL_ASSIGN_HOME_WORK = "http://api.schoolportal.example/PostAppData.asmx/assignHomeWork";

	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String SPLASH_LOGO_URL = "http://schoolportal.example/Admin/AdvPost/AppKids.jpg";

}
