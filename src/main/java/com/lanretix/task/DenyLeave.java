/*
 * Sends a deny request for one leave entry, together with the reviewer's comment, and reports the
 * outcome to the LeaveApprovalActivity that started it. It follows the same spinner, background
 * GET and callback sequence as ApproveLeave and differs only in the comment parameter added to the
 * query.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanretix.activity.LeaveApprovalActivity;
import com.lanretix.activity.modal.LeaveModal;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DenyLeave extends AsyncTask<LeaveModal, Void, GenericResponse> {

	private final String TAG = ApproveLeave.class.getSimpleName();

	private WeakReference<LeaveApprovalActivity> ref;
	private ProgressDialog progressDialog;

	public DenyLeave(LeaveApprovalActivity ref) {
		this.ref = new WeakReference<LeaveApprovalActivity>(ref);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(ref.get());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected GenericResponse doInBackground(LeaveModal... params) {
		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		
		// Only params[0] is read; at least one modal must be passed to execute.
		LeaveModal modal = params[0];
		try {
			
			// Logs the base URL only, before the query with session id and comment is appended.
			GurueduLog.i(TAG, "Request to server is:  " + modal.getUrl());
			String url = modal.getUrl();
			// the free-text comment is encoded so it cannot alter the query
			String comment = URLEncoder.encode(String.valueOf(modal.getComment()), "UTF-8").replace("+", "%20");
			url+="?sessionId="+modal.getSessionId()+"&leaveId="+modal.getLeaveId()+"&comment="+comment;
			// Catches spaces left in the parts that were not encoded, such as the base URL or the
			// ids; the encoded comment has no spaces left.
			url = url.replaceAll(" ", "%20");
			HttpGet httpGet = new HttpGet(url);
			
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils
						.toString(response.getEntity());
				GurueduLog.i(TAG, "Response from server is:  "
						+ strResponse);
				GenericResponse genericResponse = GenericResponseParser
						.parseGenericResponse(new JSONObject(strResponse));

				if (genericResponse.getResultCode() == NetworkConstant.OK
						&& genericResponse.getResult() == NetworkConstant.SUCCESS) {
					return genericResponse;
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
	protected void onPostExecute(GenericResponse response) {
		if (ref.get() == null) {
			return;
		}
		progressDialog.dismiss();
		if (response == null) {
			ref.get().onResponseReceived(false,
					"Unknow error at server.");
		} else {
			if(response.getResult() == NetworkConstant.SUCCESS){
				ref.get().onResponseReceived(true, response.getMessage());
			}else{
				ref.get().onResponseReceived(false, response.getMessage());
			}
		}
	}

}
