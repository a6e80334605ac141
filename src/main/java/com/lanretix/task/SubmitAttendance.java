/*
 * Sends a GET request on a background thread and reports to the activity whether the server
 * accepted the attendance submission. onPreExecute shows a spinner that cannot be cancelled.
 * doInBackground fetches the first URI and parses a 200 body as JSON into a GenericResponse,
 * returning null otherwise. onPostExecute dismisses the spinner and calls
 * onReceivedResponseForSubmission with a success flag and a message. The activity is held weakly,
 * so the task does not keep it alive.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.util.GurueduLog;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SubmitAttendance extends AsyncTask<String, Void, GenericResponse> {
	private ProgressDialog progressDialog;
	private final String TAG = "ConnectTo";
	private WeakReference<MarkAttendanceActivity> ref;
	
	public SubmitAttendance(MarkAttendanceActivity ref) {
		this.ref = new WeakReference<MarkAttendanceActivity>(ref);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(ref.get().getActivity());
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	@Override
	protected GenericResponse doInBackground(String... uri) {
		DefaultHttpClient httpclient = GurueduHttpClient.getHttpClient();
		// Only the part before the first "?" is logged, so query parameters stay out of the log.
		GurueduLog.i(TAG, "Request to server is:  "+uri[0].split("\\?")[0]);
        HttpGet httpget = new HttpGet(uri[0]);
        try 
        {
        	HttpResponse response = httpclient.execute(httpget);
        	Log.d("SubmitAttendance", "response"+response);
        	// Any non-200 status falls through to the null return, which onPostExecute reports as
        	// an unknown server error.
        	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
        		String strResponse=EntityUtils.toString(response.getEntity());
        		GurueduLog.i(TAG, "Response from server is:  "+strResponse);
        		return GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
        	}
        }
        catch(Exception e){
        	GurueduLog.e(TAG, "Eror while logging to server. "+e);
        }
        return null;
	}

	@Override
	protected void onPostExecute(GenericResponse genericResponse) {
		// Returns early when the activity has been collected or is detached, so no callback
		// reaches a screen that is gone.
		if (ref.get() == null || ref.get().getActivity() == null) {
			return;
		}
		progressDialog.dismiss();
		if(genericResponse != null){
			// Success needs both resultCode OK and result SUCCESS; if either differs, the server's
			// message is passed on as a failure.
			if(genericResponse.getResultCode() == NetworkConstant.OK && genericResponse.getResult() == NetworkConstant.SUCCESS){
				ref.get().onReceivedResponseForSubmission(true, genericResponse.getMessage());
			}else{
				ref.get().onReceivedResponseForSubmission(false, genericResponse.getMessage());
			}
		}else{
			ref.get().onReceivedResponseForSubmission(false, "Unknow error at server.");
			
		}
	}
}
