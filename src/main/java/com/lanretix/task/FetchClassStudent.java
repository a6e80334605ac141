/*
 * Loads the students of a class for MarkAttendanceActivity through a GET request on a background
 * thread. A non-cancelable spinner is shown on the activity's getActivity() context while it runs.
 * The body is parsed by ClassStudentsInfoParser and kept only when the HTTP status is 200 and the
 * parsed result code and result are OK and SUCCESS. onPostExecute then hands the student list, or
 * null on any failure, to onReceivedResponseForStudents.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.common.bo.StudentsInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassStudentsInfoParser;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchClassStudent extends AsyncTask<String, Void, StudentsInfo> {

	private final String TAG = FetchClassStudent.class.getSimpleName();
	private ProgressDialog progressDialog;
	/**
	 * Held weakly so the request does not keep the activity alive; onPreExecute assumes it is
	 * still set when the task starts.
	 */
	private WeakReference<MarkAttendanceActivity> ref;

	public FetchClassStudent(MarkAttendanceActivity ref) {
		this.ref = new WeakReference<MarkAttendanceActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected StudentsInfo doInBackground(String... params) {

		HttpResponse response;
		StudentsInfo studentResponse;

		HttpClient httpClient = GurueduHttpClient.getHttpClient();

		// Logs only the text before the first "?", so query parameters stay out of the log.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);

		try {

			response = httpClient.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);

				studentResponse = ClassStudentsInfoParser.parseStudentsInfo(new JSONObject(strResponse));

				if (studentResponse.getResultCode() == NetworkConstant.OK && studentResponse.getResult() == NetworkConstant.SUCCESS) {
					return studentResponse;
				}
			}

		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
		}

		// Null covers a non-200 status, a result other than OK/SUCCESS, and IO or JSON failures
		// alike.
		return null;
	}

	@Override
	protected void onPostExecute(StudentsInfo response) {
		// If the activity or its getActivity() is gone, the method returns before touching the
		// spinner or the callback.
		if (ref.get() == null || ref.get().getActivity() == null) {
			return;
		}
		progressDialog.dismiss();

		if (response != null) {
			ref.get().onReceivedResponseForStudents(response.getStudents());
		} else {
			ref.get().onReceivedResponseForStudents(null);
		}
	}

}
