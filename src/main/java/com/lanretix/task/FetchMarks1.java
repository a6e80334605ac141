/*
 * Issues one HTTP GET in the background for a MarksActivity, showing a blocking spinner while it
 * runs and reporting back when it ends. The reply body is read and logged but not turned into a
 * MarksInfo, so doInBackground returns null on every path and onPostExecute hands null to the
 * activity. The spinner created in onPreExecute is the state shared with onPostExecute.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.MarksActivity;
import com.lanretix.common.bo.MarksInfo;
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
 * fetch marks class
 */
public class FetchMarks1 extends AsyncTask<String, Void, MarksInfo> {
	private static final String TAG = FetchMarks1.class.getSimpleName();
	private WeakReference<MarksActivity> ref;
	private ProgressDialog progressDialog;
	

	// Wraps activity into weak reference
	public FetchMarks1(MarksActivity ref) {
		// Held weakly so the running request does not keep the activity alive.
		this.ref = new WeakReference<MarksActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// The activity itself is the dialog's context, so it must still be referenced when
		// execute() is called.
		progressDialog = new ProgressDialog(ref.get());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable by the user, so the dialog stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected MarksInfo doInBackground(String... params) {
		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Only the part before the first '?' is logged, which keeps query parameters out of the
		// log.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Non-200 replies and I/O failures both end in the same null return.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				// Writes the same body a second time, through the platform log under a fixed tag.
				Log.d("FetchMarks", "Response*******" + strResponse);
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(MarksInfo result) {
		// a screen gone, finishing or being recreated took the dialog's window with it
		if (ref.get() == null || ref.get().isFinishing() || ref.get().isChangingConfigurations()) {
			return;
		}
		progressDialog.dismiss();
		ref.get().onResponseReceived(result);
	}
}
