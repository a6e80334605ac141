/*
 * Loads splash image information from the server for a SplashActivity while a blocking spinner is
 * shown. doInBackground parses a 200 reply and keeps it only when its result code is OK and its
 * result is SUCCESS; every other outcome is null. On success onPostExecute passes the splash image
 * to the activity. On null it stores false under the "authorized" preference key and does not call
 * the activity back.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.SplashActivity;
import com.lanretix.common.bo.SplashImageInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.SplashImageInfoParser;
import com.lanretix.common.pref.GurueduPref;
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

/**
 * 
 * splash image detail class
 */
public class FetchSplashImgeInfo extends AsyncTask<String, Void, SplashImageInfo> {
	private static final String TAG = FetchSchoolInfo1.class.getName();
	private WeakReference<SplashActivity> ref;
	/**
	 * Set in onPreExecute and read in onPostExecute, both on the UI thread.
	 */
	private ProgressDialog progressDialog;

	public FetchSplashImgeInfo(SplashActivity ref) {
		// Weak so the splash screen can be collected while the request is still running.
		this.ref = new WeakReference<SplashActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		// The activity is the dialog's context and must still be referenced when execute() runs.
		progressDialog = new ProgressDialog(ref.get());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner blocks the screen until onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected SplashImageInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Only the text before the first '?' is logged, so query parameters are not written out.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse.getEntity());
				Log.d("FetchSchoolInfo", "Reponse*****" + strResponse);
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				// A JSON parse failure is caught below and mapped to null like an I/O failure or a
				// non-200 status.
				SplashImageInfo info = SplashImageInfoParser.parseSplashImageInfo(new JSONObject(strResponse));
				// Both the code and the result must match; either mismatch drops the parsed info
				// and returns null.
				if (info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS) {
					return info;
				}
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON error while parsing.  " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(SplashImageInfo result) {
		// Nothing is done once the activity has been collected; the dismiss is skipped while it
		// is finishing.
		if (ref.get() == null) {
			return;
		}
		if (ref.get() != null && !ref.get().isFinishing()) {
			progressDialog.dismiss();
		}
		if (result != null) {
			// Only the splash image part of the info reaches the activity.
			ref.get().onResponseReceived(result.getSplashImage());
		} else {
			// The failure path writes the preference through the activity as context and does not
			// notify the activity.
			GurueduPref.getInstance().saveBoolean(ref.get(), "authorized", false);
		}

	}
}
