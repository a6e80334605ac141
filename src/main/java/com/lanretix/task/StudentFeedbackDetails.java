/*
 * Requests a student's latest feedback from the server and shows it in a fragment. onCreateView
 * resolves the session and registration ids from saved state, fragment arguments or stored
 * preferences, builds the URL and starts GetFeedbackTask if the network check passes. The task
 * fetches and parses off the main thread and gives null for every failure. Back on the main
 * thread, onResponseReceived shows either the feedback date and text or an empty-feedback message.
 * The ids are saved so a recreated fragment requests the same feedback again.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.common.bo.Feedback;
import com.lanretix.common.bo.FeedbackInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.FeedbackInfoParser;
import com.lanretix.common.pref.GurueduPref;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

//SHOWS FEEDBACK DETAILS FROM SERVER

public class StudentFeedbackDetails extends Fragment {

	/**
	 * Keys of the ids in saved state, written by onSaveInstanceState.
	 */
	private static final String SAVED_SESSION_ID = "saved_session_id";
	private static final String SAVED_REG_ID = "saved_reg_id";
	
	private String sessionId;
	private String regId;
	
	LinearLayout getFeed_layout;
	
	/**
	 * The feedback last received; set only by onResponseReceived.
	 */
	private Feedback feedbackMsg;
	
	/**
	 * Root view kept so onResponseReceived can find its children after the task returns.
	 */
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.get_feedback_detail, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(
				R.string.get_feedback_details));
		
		getFeed_layout = (LinearLayout) view.findViewById(R.id.getFeed_layout);
		
		// After recreation the saved ids are read and the feedback is requested again.
		if (savedInstanceState != null) {
			sessionId = savedInstanceState.getString(SAVED_SESSION_ID);
			regId = savedInstanceState.getString(SAVED_REG_ID);
		} else {
			Bundle bundle = getArguments();
			if (bundle != null) {
				sessionId = bundle.getString("session_id");
				regId = bundle.getString("stud_reg_id");
			} else {
				sessionId = GurueduPref.getInstance().getString(getActivity(),
						"session_id", null);
				regId = GurueduPref.getInstance().getString(getActivity(), "reg_id",
						null);
			}
		}

		String url = "https://api.schoolapp.example/ConnApp.svc/getFeedback?" + "sessionId=" + sessionId
				+ "&regId=" + regId;
	
		// Without a connection no request is made, and the layout stays as inflated with no
		// message.
		if (NetworkUtil.checkNetworkStatus(getActivity()))
			new GetFeedbackTask().execute(url);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(SAVED_SESSION_ID, sessionId);
		outState.putString(SAVED_REG_ID, regId);
	}
	
	// To display Feedback data received from server
	public void onResponseReceived(FeedbackInfo feedback) {
		
		// instanceof is false for null, so a failed fetch leaves the screen unchanged.
		if (feedback instanceof FeedbackInfo) {
			
			if (feedback.getFeedbackResult() != null) {
				
				// initialize feedback data
				feedbackMsg = feedback.getFeedback();
				
				// Check empty details
				if (feedbackMsg.getDate().equalsIgnoreCase("null")
						|| feedbackMsg.getFeedbackMsg().equalsIgnoreCase("null")) {
					// Empty values arrive as the text "null" in any letter case; for example, a
					// date of "NULL" also hides the feedback tab and shows the empty-feedback text
					// instead.
					LinearLayout ll_feed = (LinearLayout) view
							.findViewById(R.id.ll_feedback_tab);
					ll_feed.setVisibility(View.GONE);
					TextView tv_empty_feed = (TextView) view.findViewById(R.id.tv_empty_feedback);
					tv_empty_feed.setVisibility(View.VISIBLE);
					tv_empty_feed.setText(getResources().getString(
							R.string.empty_feedback));
				}

				// show feedback details
				else {
					
					TextView tv_feedback_msg = (TextView) view.findViewById(R.id.tv_feedback_msg);
					// Fixed label; the message itself goes into tv_feedback_details below.
					tv_feedback_msg.setText("Feedback:-");

					TextView tv_feedback_date = (TextView) view.findViewById(R.id.tv_feedback_date);
					tv_feedback_date.setText(feedbackMsg.getDate());
					tv_feedback_date.setVisibility(View.VISIBLE);
					
					TextView tv_feedback_details = (TextView) view.findViewById(R.id.tv_feedback_details);
					tv_feedback_details.setText(feedbackMsg.getFeedbackMsg());
					tv_feedback_details.setVisibility(View.VISIBLE);
					
				}

			}
		}
	}
	
	// task to fetch feedback details from server
	public class GetFeedbackTask extends AsyncTask<String, Void, FeedbackInfo> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			System.out.println("FetchFeedbackDetails.GetFeedbackTask.onPreExecute()");
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected FeedbackInfo doInBackground(String... params) {

			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();

			HttpGet httpGet = new HttpGet(params[0]);

			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);

				// A status other than 200, an I/O error or a JSON error all end in null without
				// logging, and onResponseReceived then ignores the null.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String gurueduResponse = EntityUtils.toString(httpResponse
							.getEntity());

					FeedbackInfo feedback = FeedbackInfoParser
							.parseFeedbackInfo(new JSONObject(gurueduResponse));

					Log.d("GetFeedbackTask", "feedback********"
							+ gurueduResponse);

					// The result code and the result must both match for the response to be used.
					if (feedback.getFeedbackResultCode() == NetworkConstant.OK && feedback.getFeedbackResult() == NetworkConstant.SUCCESS)
						return feedback;
				}

			} catch (IOException e) {
			} catch (JSONException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(FeedbackInfo feedback) {

			// getActivity() returns null once the fragment is detached; the result then has nowhere
			// to go.
			if (getActivity() == null) {
				return;
			}
			// The dialog is dismissed only while the host activity is not finishing.
			if (StudentFeedbackDetails.this != null
					&& !StudentFeedbackDetails.this.getActivity().isFinishing()) {
				progressDialog.dismiss();
			}

			// Runs whenever the fragment is still attached, including for a null result.
			onResponseReceived(feedback);

			System.out.println("FetchFeedbackDetails.GetFeedbackTask.onPostExecute()");
		}
	}
}
