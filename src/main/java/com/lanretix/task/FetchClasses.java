/*
 * Loads the class list for MarkAttendanceActivity with a GET request on a background thread,
 * behind a non-cancelable spinner. Unlike the other fetch tasks here, doInBackground returns
 * whatever ClassesParser produces for a 200 reply and leaves the result-code check to
 * onPostExecute. The activity's onReceivedResponseForClasses is called only for an OK/SUCCESS
 * result; on any failure the spinner closes and no callback is made.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassesParser;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchClasses  extends AsyncTask<String,Void,ClassesInfo>{
    /**
     * Fixed tag, so these logs appear under "ConnectTo" rather than the class name.
     */
    private final String TAG = "ConnectTo";
    private ProgressDialog progressDialog;
    /**
     * Weak reference, so a running request does not keep the activity alive; onPreExecute
     * dereferences it directly.
     */
    private WeakReference<MarkAttendanceActivity> ref;
    public FetchClasses(MarkAttendanceActivity ref) {
        this.ref = new WeakReference<MarkAttendanceActivity>(ref);
    }


    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ref.get().getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected ClassesInfo doInBackground(String... params) {
        HttpResponse response;
        HttpClient httpClient = GurueduHttpClient.getHttpClient();

        // Only the text before the first "?" is logged, e.g. "base/getClasses?sessionId=abc" is
        // logged as "base/getClasses".
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);

        try {
            response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {

                String strResponse = EntityUtils.toString(response.getEntity());
                Log.d("FetchClasses","Response"+strResponse);
                GurueduLog.i(TAG, "Response from server is:  " + strResponse);
                // Returns the parsed object without checking its result code, so a 200 reply that
                // reports an error still reaches onPostExecute.
                return ClassesParser.parseClassesInfo(new JSONObject(strResponse));
            }

        } catch (IOException e) {
            GurueduLog.e(TAG, "Eror while logging to server. " + e);
        } catch (JSONException e) {
            GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
        }

        // Null only for a non-200 status or a caught IO or JSON exception.
        return null;
    }
    /*----------------------------------------------------
    This method passes the classes received from the
    server on to the activity
     */
    @Override
    protected void onPostExecute(ClassesInfo response) {
        // When the activity or its getActivity() is gone, the method returns before dismissing the
        // spinner.
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        // Requires a non-null response reporting OK and SUCCESS; otherwise the activity gets no
        // call at all.
        if (response != null && response.getResultCode() == NetworkConstant.OK && response.getResult() == NetworkConstant.SUCCESS) {
            ref.get().onReceivedResponseForClasses(response.getClasses());
        }
    }
}
