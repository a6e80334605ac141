/*
 * Fetches location data for MapViewActivity. It sends one GET on a worker thread and keeps the
 * parsed LatLongInfo only when the result code is OK and the result is SUCCESS, then passes it, or
 * null, to onResponseReceivedLatLong on the UI thread. The activity itself is the Context for the
 * progress dialog and is held weakly, so each step checks for it except the pre-execute step.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.common.bo.LatLongInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.LatLongInfoParser;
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

public class FetchLatLong extends AsyncTask<String, Void, LatLongInfo> {

    /**
     * The tag comes from FetchStudent1's simple name, so these log lines appear under that name.
     */
    private final String TAG = FetchStudent1.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * The activity is used directly as a Context, not through a getActivity() call like the other
     * tasks. It is held weakly so a closed map screen can be collected.
     */
    private WeakReference<MapViewActivity> ref;

    public FetchLatLong(MapViewActivity ref) {
        this.ref = new WeakReference<MapViewActivity>(ref);
    }

    /**
     * Builds a spinner that cannot be cancelled; show() is not called in this method.
     */
    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ref.get());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    /**
     * Null comes back for a non-200 status, a network or JSON error, or a reply that fails the
     * OK/SUCCESS check. A passing reply is returned exactly as parsed.
     */
    @Override
    protected LatLongInfo doInBackground(String... params) {

        DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String str_response = EntityUtils.toString(response.getEntity());
                Log.d("FetchLatLong", "Response*****" + str_response);
                GurueduLog.i(TAG, "Response from server is:  " + str_response);
                LatLongInfo latLongInfo = LatLongInfoParser.parseLatLongInfo(new JSONObject(str_response));
                if (latLongInfo.getResultCode() == NetworkConstant.OK) {
                    if (latLongInfo.getResult() == NetworkConstant.SUCCESS) {
                        return latLongInfo;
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
     * Returns early if the activity was collected. Dismisses only while it is not finishing, then
     * always calls onResponseReceivedLatLong, which therefore has to handle null.
     */
    @Override
    protected void onPostExecute(LatLongInfo latLong) {
        if (ref.get() == null) {
            return;
        }
        if (ref.get() != null && !ref.get().isFinishing()) {
            progressDialog.dismiss();
        }
        ref.get().onResponseReceivedLatLong(latLong);
    }
}
