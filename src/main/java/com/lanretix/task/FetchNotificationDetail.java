/*
 * Fetches one notification's details over HTTP in the background and reports to a
 * PushNotificationActivity whether that worked. doInBackground parses any 200 reply into a
 * NotificationDetail without checking a result code inside it. It returns null for other statuses,
 * for I/O failures and for malformed JSON. onPostExecute turns that into a flag plus the detail,
 * so the activity receives either (true, detail) or (false, null).
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanretix.activity.PushNotificationActivity;
import com.lanretix.common.bo.NotificationDetail;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.parser.NotificationInfoParser;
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

public class FetchNotificationDetail extends
		AsyncTask<String, Void, NotificationDetail> {

	private final String TAG = FetchNotificationDetail.class.getSimpleName();
	private WeakReference<PushNotificationActivity> ref;
	private ProgressDialog progressDialog;

	public FetchNotificationDetail(PushNotificationActivity activity) {
		// Weak reference so the pending request does not hold the activity in memory.
		ref = new WeakReference<PushNotificationActivity>(activity);
	}

	@Override
	protected void onPreExecute() {
		// The activity is the dialog's context and must still be referenced when execute() runs; a
		// cleared reference throws here.
		progressDialog = new ProgressDialog(ref.get());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user cannot dismiss the dialog, so onPostExecute is the only place that closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected NotificationDetail doInBackground(String... params) {
		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		// Strips everything from the first '?' on before logging, so query parameters are not
		// written out.
		GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
		HttpGet httpGet = new HttpGet(params[0]);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(httpResponse
						.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				// Any 200 body that is valid JSON is returned as parsed, whatever status it
				// reports inside; malformed JSON is caught below and becomes null.
				return NotificationInfoParser
						.parseNotification(new JSONObject(strResponse));
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(NotificationDetail result) {
		// The activity may be gone or finishing by the time the request completes; nothing is
		// done once it is gone, and the dismiss is skipped while it finishes.
		if (ref.get() == null) {
			return;
		}
		if (ref.get()!=null && !ref.get().isFinishing()) {
			progressDialog.dismiss();
		}
		// The flag mirrors whether a detail arrived, so the activity can branch on it without its
		// own null check.
		if (result != null) {
			ref.get().onResponseReceived(true,result);
		} else {
			ref.get().onResponseReceived(false,null);
		}
	}
}
