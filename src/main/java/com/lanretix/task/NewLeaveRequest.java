/*
 * Submits a leave request in the background while a spinner dialog blocks the screen. The
 * constructor reads the session id. doInBackground sends it with the dates, encoded reason and
 * registration id as a GET query, and yields a parsed GenericResponse only when both its result
 * code and result report success, otherwise null. onPostExecute dismisses the dialog and reports
 * the outcome to ApplyForLeaveActivity.onResponse.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanretix.R;
import com.lanretix.activity.ApplyForLeaveActivity;
import com.lanretix.activity.modal.NewLeaveRequestModal;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NewLeaveRequest extends AsyncTask<NewLeaveRequestModal, Void, GenericResponse> {

    private final String TAG = NewLeaveRequest.class.getSimpleName();
    /**
     * A weak reference lets the activity be collected while the request runs; each callback
     * dereferences it afresh.
     */
    private WeakReference<ApplyForLeaveActivity> ref;
    private ProgressDialog progressDialog;
    String sessionId;

    public NewLeaveRequest(ApplyForLeaveActivity activity) {
        ref = new WeakReference<ApplyForLeaveActivity>(activity);
        // Read once here; if no session id is stored, doInBackground skips the request and returns
        // null, which surfaces as the network-issue message.
        sessionId = GurueduPref.getInstance().getString(activity.getActivity(), "session_id", null);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ref.get().getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it before the result arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected GenericResponse doInBackground(NewLeaveRequestModal... params) {
        if (sessionId != null) {
            NewLeaveRequestModal newRequest = params[0];
            String urlStr = "https://api.school-portal.example/ConnApp.svc/applyLeave?sessionId="
                    + sessionId + "&from=" + newRequest.getFrom() + "&to=" + newRequest.getTo()
                    + "&reason=" + Uri.encode(newRequest.getComment()) + "&regId=" + newRequest.getRegId();
            // Uri.encode already handles the reason; this catches spaces in the other values, so
            // "a b" becomes "a%20b".
            urlStr = urlStr.replaceAll(" ", "%20");
            DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
            GurueduLog.i(TAG, "Request to server is:  " + urlStr.split("\\?")[0]);
            HttpGet request = new HttpGet(urlStr);
            try {
                HttpResponse httpResponse = httpClient.execute(request);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                String strResponse = EntityUtils.toString(httpResponse.getEntity());
                GurueduLog.i(TAG, "Response from server is:  " + strResponse);
                if (responseCode == HttpStatus.SC_OK) {
                    GenericResponse gResponse = GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
                    if (gResponse.getResultCode() == NetworkConstant.OK && gResponse.getResult() == NetworkConstant.SUCCESS) {
                        return gResponse;
                    }
                }
            } catch (Exception e) {
                GurueduLog.e(TAG, "Eror while logging to server. " + e);
            }
        }
        // Reached on a missing session, a non-200 status, a failed success check or any exception,
        // and all of these give the same null result.
        return null;
    }

    @Override
    protected void onPostExecute(GenericResponse response) {
        // If the activity is gone, return without touching the dialog or the activity.
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        if (response instanceof GenericResponse) {
            // Any non-null response has already passed the OK check in doInBackground, so this
            // reports true with the server message.
            ref.get().onResponse((response.getResultCode() == NetworkConstant.OK), response.getMessage());
        } else {
            ref.get().onResponse(false, ref.get().getResources().getString(R.string.network_issue));
        }

    }

}
