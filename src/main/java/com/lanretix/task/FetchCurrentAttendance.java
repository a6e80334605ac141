/*
 * Requests the current attendance state for MarkAttendanceActivity and always reports back,
 * whether or not it succeeds. The spinner goes up first, then the worker thread sends one GET,
 * parses the reply and checks the success fields. Unlike the class-list tasks, this check is done
 * in the background, so onPostExecute sees either a fully successful result or null. The activity
 * is held weakly and is checked before any UI work.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.common.bo.CurrentAttendanceInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.CurrentAttendanceInfoParser;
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

public class FetchCurrentAttendance extends AsyncTask<String, Void, CurrentAttendanceInfo> {

    /**
     * Log lines are tagged with the simple class name, FetchCurrentAttendance.
     */
    private final String TAG = FetchCurrentAttendance.class.getSimpleName();
    private ProgressDialog progressDialog;
    private WeakReference<MarkAttendanceActivity> ref;

    public FetchCurrentAttendance(MarkAttendanceActivity ref) {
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

    /**
     * Null covers every failure: a non-200 status, an IOException, bad JSON, or a parsed reply
     * whose result code is not OK or whose result is not SUCCESS.
     */
    @Override
    protected CurrentAttendanceInfo doInBackground(String... params) {
        DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String str_response = EntityUtils.toString(response.getEntity());
                // The full body is written to the log twice, once through GurueduLog and once
                // through android.util.Log.
                GurueduLog.i(TAG, "Response from server is:  " + str_response);
                Log.d("FetchCurrentAttendance", "Response*********" + str_response);

                // The parser's result is used without a null check, so the parser has to return an
                // object for any valid JSON.
                CurrentAttendanceInfo currentAttendanceInfo = CurrentAttendanceInfoParser.parseCurrentAttendanceInfo(new JSONObject(str_response));
                if (currentAttendanceInfo.getResultCode() == NetworkConstant.OK) {
                    if (currentAttendanceInfo.getResult() == NetworkConstant.SUCCESS) {
                        return currentAttendanceInfo;
                    }
                }
            }
        } catch (IOException ioException) {
            GurueduLog.e(TAG, "Eror while logging to server. " + ioException);
        } catch (JSONException jsonException) {
            GurueduLog.e(TAG, "JSON erro while parsing.  " + jsonException);
        }
        return null;
    }

    /**
     * Unlike the class-list tasks, this always calls onReceivedResponseForStudents while the
     * screen exists. Null is passed explicitly on failure, so the activity must handle a null
     * status list.
     */
    @Override
    protected void onPostExecute(CurrentAttendanceInfo response) {
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        if (response != null) {
            ref.get().onReceivedResponseForStudents(response.getCurrentAttendanceStaus());
        } else {
            ref.get().onReceivedResponseForStudents(null);
        }
    }
}
