/*
 * Fetches gallery data for GalleryActivity and passes the parsed result back without checking the
 * result code. The flow is the usual one: a blocking spinner on the UI thread, one GET plus JSON
 * parsing on a worker thread, then the spinner is dismissed and setGalleryInfo is called. Any
 * success check is therefore left to the activity, which can also receive null.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.GalleryActivity;
import com.lanretix.common.bo.GalleryInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.parser.GalleryInfoParser;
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

public class FetchGallery extends AsyncTask<String, Void, GalleryInfo> {

    private static final String TAG = "GalleryTask";
    private ProgressDialog progressDialog;
    /**
     * Weakly held so that the task does not pin a closed gallery screen. onPostExecute checks it
     * for null before use.
     */
    private WeakReference<GalleryActivity> ref;

    public FetchGallery(GalleryActivity ref) {
        this.ref = new WeakReference<GalleryActivity>(ref);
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
     * Returns whatever GalleryInfoParser builds from a 200 reply. Any other status, network
     * failure or JSON error gives null, and the error is logged under GalleryTask.
     */
    @Override
    protected GalleryInfo doInBackground(String... params) {
        DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
        // the query string carries the session id, so it is left out of the log
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String str_response = EntityUtils.toString(response.getEntity());
                // The full response body is logged twice, through GurueduLog and android.util.Log.
                GurueduLog.i(TAG, "Response from server is:  " + str_response);
                Log.d("FetchGallery", "Response*****" + str_response);
                return GalleryInfoParser.parseGalleryInfo(new JSONObject(str_response));
            }
        } catch (IOException ioException) {
            GurueduLog.e(TAG, "Eror while logging to server. " + ioException);
        } catch (JSONException e) {
            GurueduLog.e(TAG, "JSON error while parsing.  " + e);
        }
        return null;
    }

    /**
     * Only the activity reference is checked, not its host from getActivity(). setGalleryInfo then
     * gets either the unchecked parse result or null.
     */
    @Override
    protected void onPostExecute(GalleryInfo galleryInfo) {
        if (ref.get() == null) {
            return;
        }
        progressDialog.dismiss();
        ref.get().setGalleryInfo(galleryInfo);
    }
}
