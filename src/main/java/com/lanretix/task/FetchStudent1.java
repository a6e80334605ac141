/*
 * Sends one HTTP GET for a StudentsActivity on a background thread and logs the reply. Neither
 * onPreExecute nor onPostExecute is overridden, so no spinner appears and the activity is not
 * called back. The body is not parsed, and doInBackground returns null on every path.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.StudentsActivity;
import com.lanretix.common.bo.StudentsInfo;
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
 * fetch students class
 */
public class FetchStudent1 extends AsyncTask<String, Void, StudentsInfo> {

	private final String TAG = FetchStudent1.class.getSimpleName();
	private WeakReference<StudentsActivity> ref;
	private ProgressDialog progressDialog;

	public FetchStudent1(StudentsActivity ref) {
		this.ref = new WeakReference<StudentsActivity>(ref);
	}

	@Override
	protected StudentsInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Logs only the address before the first '?', so the query parameters stay out of the log.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Only a 200 reply has its body read; other statuses and I/O failures fall through to
			// null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				
				// Logs the same body again through the platform log under a fixed tag.
				Log.d("FetchStudent", "Response***********" + strResponse);
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		}
		return null;
	}
}
