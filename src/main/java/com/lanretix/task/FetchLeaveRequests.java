/*
 * Runs one HTTP GET off the UI thread for leave-request data and hands the parsed result back to a
 * LeaveRequestsActivity that is held only weakly. The caller passes the request address as the
 * first execute argument. onPreExecute shows a blocking spinner, doInBackground fetches and parses
 * the JSON reply, and onPostExecute dismisses the spinner and delivers the result. The
 * progressDialog field is the only state shared between the UI-thread callbacks; onPreExecute sets
 * it before onPostExecute reads it.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanretix.activity.LeaveRequestsActivity;
import com.lanretix.common.bo.LeaveRequestInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.LeaveRequestInfoParser;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchLeaveRequests extends AsyncTask<String, Void, LeaveRequestInfo> {

	private final static String TAG = FetchLeaveRequests.class.getSimpleName();
	/**
	 * Weak, so a pending request does not keep a closed screen in memory; every read must allow
	 * for it having been cleared.
	 */
	private WeakReference<LeaveRequestsActivity> ref;
	private ProgressDialog progressDialog;

	public FetchLeaveRequests(LeaveRequestsActivity ref) {
		this.ref = new WeakReference<LeaveRequestsActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread inside execute(), so the activity must still be referenced at that
		// moment; a cleared reference throws here.
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user cannot dismiss the dialog, so only onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected LeaveRequestInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Logs only the text before the first '?', so for "a/list?id=7" the line shows "a/list"
		// and the query parameters stay out of the log.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 skips parsing and falls through to the null return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				LeaveRequestInfo leaveRequestInfo = LeaveRequestInfoParser.parseLeaveRequestInfo(new JSONObject(strResponse));
				// A 200 reply still yields null unless the body's own result code equals OK and
				// its result equals SUCCESS.
				if (leaveRequestInfo.getResultCode() == NetworkConstant.OK && leaveRequestInfo.getResult() == NetworkConstant.SUCCESS) {
					return leaveRequestInfo;
				}
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(LeaveRequestInfo result) {
		// Returns before the dismiss, so the dialog is left untouched when the screen is gone.
		if (ref.get() == null || ref.get().getActivity() == null) {
			return;
		}
		progressDialog.dismiss();

		ref.get().onResponseReceived(result);

	}
}
