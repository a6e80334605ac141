/*
 * Fetches bus details for MapViewActivity with a GET request on a background thread, showing a
 * non-cancelable spinner meanwhile. doInBackground parses the body with BusTrackerInfoParser. It
 * returns the result only when the HTTP status is 200 and the parsed result code and result are OK
 * and SUCCESS, and null otherwise. onPostExecute closes the spinner while the activity is still
 * present.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.common.bo.BusDetailInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.BusTrackerInfoParser;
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

public class FetchBusDetail extends AsyncTask<String, Void, BusDetailInfo> {

    private final String TAG = FetchStudent1.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Weak reference, so a running request does not keep the activity alive. onPreExecute
     * dereferences it directly, so the task must be executed while the activity exists.
     */
    private WeakReference<MapViewActivity> ref;

    public FetchBusDetail(MapViewActivity ref) {
        this.ref = new WeakReference<MapViewActivity>(ref);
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
    protected BusDetailInfo doInBackground(String... params) {
        HttpResponse response;
        BusDetailInfo busDetailInfo;

        HttpClient httpClient = GurueduHttpClient.getHttpClient();

        // Only the text before the first "?" is logged, e.g. "base/getBus?sessionId=abc" is logged
        // as "base/getBus", which keeps query values out of the log.
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);

        try {

            response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                String strResponse = EntityUtils.toString(response.getEntity());
                GurueduLog.i(TAG, "Response from server is:  " + strResponse);
                Log.d("FetchBusDetail","Response" +strResponse);
                busDetailInfo = BusTrackerInfoParser.parseBusDetailInfo(new JSONObject(strResponse));

                if (busDetailInfo.getResultCode() == NetworkConstant.OK && busDetailInfo.getResult() == NetworkConstant.SUCCESS) {
                    return busDetailInfo;
                }
            }

        } catch (IOException e) {
            GurueduLog.e(TAG, "Eror while logging to server. " + e);
        } catch (JSONException e) {
            GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
        }
        // Reached for a non-200 status, a result other than OK/SUCCESS, or an IO or JSON failure.
        return null;
    }


    @Override
    protected void onPostExecute(BusDetailInfo busDetailInfo) {
        // Skips the dismiss when the activity has been collected or is finishing.
        if (ref.get() != null && !ref.get().isFinishing())
            progressDialog.dismiss();
    }

}
