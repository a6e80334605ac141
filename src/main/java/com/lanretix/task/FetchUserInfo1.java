/*
 * Runs one HTTP GET for a MyProfileActivity while a blocking spinner is shown. The body of a 200
 * reply is written to the platform log and not parsed, so doInBackground returns null on every
 * path. onPostExecute closes the spinner and forwards only a non-null result, so this request ends
 * without a callback to the activity.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.MyProfileActivity;
import com.lanretix.common.bo.MyProfileInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * user details class
 */
public class FetchUserInfo1 extends AsyncTask<String, Void, MyProfileInfo> {
	private static final String TAG = FetchSchoolInfo1.class.getName();
	private WeakReference<MyProfileActivity> ref;
	private ProgressDialog progressDialog;

	public FetchUserInfo1(MyProfileActivity ref) {
		// Held weakly so the profile screen can be collected while the request runs.
		this.ref = new WeakReference<MyProfileActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// The context is the activity's getActivity() result, so the weak reference must still be
		// set when execute() runs.
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected MyProfileInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		GurueduLog.i(TAG,
				"Request to server is:  " + params[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Only a 200 reply has its body read; I/O failures are logged below and end in the
			// same null return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse
						.getEntity());

				// The body goes only to the platform log under a fixed tag, not through
				// GurueduLog.
				Log.d("FetchUserInfo", "Response*****" + strResponse);
			}
		} catch (IOException e) {
			GurueduLog.e(TAG,
					"Eror while logging to server. " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(MyProfileInfo result) {
		// Runs before any check of the reference, so the dialog closes whatever the result.
		progressDialog.dismiss();
		if (null != result) {
			// Only the school part of the profile info is passed to the activity.
			ref.get().onResponseReceived(result.getSchool());
		}

	}
}
