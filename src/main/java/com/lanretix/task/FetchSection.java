/*
 * Fetches section data for an AssignmentActivity over HTTP on a background thread. doInBackground
 * returns the parsed SectionInfo only for a 200 reply whose body carries result code OK and result
 * SUCCESS, and null otherwise. Neither onPreExecute nor onPostExecute is overridden, so no spinner
 * appears. AsyncTask's default onPostExecute does nothing, so the result reaches a caller only
 * through AsyncTask's own methods such as get().
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AdapterView;

import com.lanretix.activity.AssignmentActivity;
import com.lanretix.common.bo.SectionInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.SectionInfoParser;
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
 * fetch section class
 */
public class FetchSection  extends AsyncTask<String,Void,SectionInfo>{

	private final String TAG = FetchSection.class.getSimpleName();
	private WeakReference<AssignmentActivity> ref;
	private ProgressDialog progressDialog;

	/**
	 * The listener passed in must be an AssignmentActivity instance; anything else fails the cast
	 * below with a ClassCastException.
	 */
	public FetchSection(
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		ref = new WeakReference<AssignmentActivity>((AssignmentActivity) onItemSelectedListener);
	}

	@Override
	protected SectionInfo doInBackground(String... params) {

		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Logs only the address before the first '?', keeping query parameters out of the log.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse
						.getEntity());
				// Writes the full body to the platform log under a fixed tag, in addition to the
				// log line below.
				Log.d("FetchClassesAndSubjects", "response" + strResponse);
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				// Malformed JSON throws JSONException, which is caught below and turned into the
				// null return.
				SectionInfo sectionInfo = SectionInfoParser.parseSectionInfo(new JSONObject(strResponse));
				// Both checks must pass; a 200 reply whose body reports any other code or result
				// still gives null.
				if (sectionInfo.getResultCode() == NetworkConstant.OK
						&& sectionInfo.getResult() == NetworkConstant.SUCCESS) {
					return sectionInfo;
				}
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
		}
		return null;
	}
}
