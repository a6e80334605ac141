/*
 * Loads a class list for BusTrakerActivity off the UI thread and passes it back only when the
 * server reports success. onPreExecute shows a blocking spinner, doInBackground sends one HTTP GET
 * to the first execute() argument and parses the JSON reply, and onPostExecute closes the spinner
 * and calls the activity. The activity is reached only through a WeakReference that all three
 * steps read, so each step that uses it has to allow for it being gone.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.BusTrakerActivity;
import com.lanretix.common.bo.ClassesInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassesParser;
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

public class FetchClassesBusTraker extends AsyncTask<String, Void, ClassesInfo> {

    private final String TAG = "ConnectTo";
    private ProgressDialog progressDialog;
    /**
     * Weak so that a pending request does not keep the screen alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<BusTrakerActivity> ref;

    public FetchClassesBusTraker(BusTrakerActivity ref) {
        this.ref = new WeakReference<BusTrakerActivity>(ref);
    }

    /**
     * Runs on the UI thread before the request starts, and assumes the activity is still
     * reachable, because ref.get() is dereferenced without a check.
     */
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
     * Every failure ends in null instead of an exception. A non-200 status skips reading the body,
     * and an IOException or malformed JSON is logged and swallowed.
     */
    @Override
    protected ClassesInfo doInBackground(String... params) {
        DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
        // Only the text before the first '?' is logged, so a/b?c=d is logged as a/b.
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String str_response = EntityUtils.toString(response.getEntity());
                Log.d("FetchClasses", "Feedback Response from server is:*********" + str_response);
                return ClassesParser.parseClassesInfo(new JSONObject(str_response));
            }
        } catch (IOException ioException) {
            GurueduLog.e(TAG, "Eror while logging to server. " + ioException);
        } catch (JSONException jsonException) {
            GurueduLog.e(TAG, "JSON erro while parsing.  " + jsonException);
        }
        return null;
    }

    /**
     * Leaves both the spinner and the callback alone when the activity or its host is gone.
     * Otherwise the callback fires only when the result code is OK and the result is SUCCESS, so a
     * null or failed reply closes the spinner and nothing else happens.
     */
    @Override
    protected void onPostExecute(ClassesInfo response) {
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        progressDialog.dismiss();
        if (response != null) {
            if (response.getResultCode() == NetworkConstant.OK) {
                if (response.getResult() == NetworkConstant.SUCCESS) {
                    ref.get().onReceivedResponseForClasses(response.getClasses());
                }
            }
        }
    }
}
