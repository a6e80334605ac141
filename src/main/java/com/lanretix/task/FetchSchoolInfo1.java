/*
 * Performs one HTTP GET for a SchoolProfileActivity while a blocking spinner is shown. The reply
 * body is logged but not parsed, so doInBackground yields null on every path. onPostExecute
 * dismisses the spinner and calls the activity only for a non-null result, so this request ends
 * without a callback to the activity.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.SchoolProfileActivity;
import com.lanretix.common.bo.SchoolInfo;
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
 * fetch school details class
 */
public class FetchSchoolInfo1 extends AsyncTask<String, Void, SchoolInfo> {
	private static final String TAG = FetchSchoolInfo1.class.getName();
	private WeakReference<SchoolProfileActivity> ref;
	private ProgressDialog progressDialog;

	public FetchSchoolInfo1(SchoolProfileActivity ref) {
		// Held weakly so the activity can be collected while the request runs.
		this.ref = new WeakReference<SchoolProfileActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// The context comes from the activity's getActivity(), so the weak reference must not be
		// cleared when execute() runs.
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected SchoolInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		GurueduLog.i(TAG,
				"Request to server is:  " + params[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Only a 200 reply has its body read; other statuses and I/O failures reach the same
			// null return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse
						.getEntity());

				// The body is logged twice, once through the platform log under a fixed tag.
				Log.d("FetchSchoolInfo", "Reponse*****" + strResponse);
				GurueduLog.i(TAG,
						"Response from server is:  " + strResponse);
			}
		} catch (IOException e) {
			GurueduLog.e(TAG,
					"Eror while logging to server. " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(SchoolInfo result) {
		// Runs before any check of the reference, so the dialog closes whatever the result.
		progressDialog.dismiss();
		if (null != result) {
			// Only the school part of the info is handed on.
			ref.get().onResponseReceived(result.getSchool());
		}

	}
}
