/*
 * Performs one HTTP GET for a BusTrakerActivity while a blocking spinner is shown, then reports
 * completion to the activity. The reply body is logged but not parsed, so doInBackground returns
 * null on every path. onPostExecute does nothing when the activity or its getActivity() result is
 * gone. Otherwise it dismisses the spinner and calls back with the result.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanretix.activity.BusTrakerActivity;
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

/*
 *
 * fetchstudents for bus traker class
 */
public class FetchStudentsBusTraker extends AsyncTask<String, Void, StudentsInfo> {

	private final String TAG = FetchStudent1.class.getSimpleName();
	private WeakReference<BusTrakerActivity> ref;
	private ProgressDialog progressDialog;

	public FetchStudentsBusTraker(BusTrakerActivity ref) {
		// Weak so a pending request does not keep the activity in memory.
		this.ref = new WeakReference<BusTrakerActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// The context comes from the activity's getActivity(), so the reference must still be set
		// when execute() runs.
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user cannot close the dialog; it stays until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected StudentsInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Strips the query string before logging; for "a/b?id=3" only "a/b" is written.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			// Only a 200 status has its body read; anything else, or an I/O failure, ends in null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse
						.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(StudentsInfo result) {
		// Returns before the dismiss, so the dialog is left as it is when the screen is gone.
		if (ref.get() == null || ref.get().getActivity() == null) {
			return;
		}
		progressDialog.dismiss();
		// Always passes null to the activity, which must tolerate it.
		ref.get().onResponseReceived(result);

	}
}
