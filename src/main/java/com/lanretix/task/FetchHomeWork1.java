/*
 * Loads homework data for HomeWorkActivity. A static flag on the activity controls whether a
 * spinner is shown. The worker thread sends one GET and parses the reply with a parser built from
 * the activity's context. It keeps the result only when the result code is OK and the result is
 * SUCCESS. onPostExecute then hands the outcome, which may be null, to setHomeWorkInfo. The
 * activity is held weakly and is checked again on the worker thread before the parser is built.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.HomeWorkActivity;
import com.lanretix.common.bo.HomeWorkInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.HomeWorkInfoParser;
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

public class FetchHomeWork1 extends AsyncTask<String, Void, HomeWorkInfo> {

    private static final String TAG = FetchHomeWork1.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Read on both the UI thread and the worker thread, and may turn null between those reads.
     */
    private WeakReference<HomeWorkActivity> ref;

    public FetchHomeWork1(HomeWorkActivity ref) {
        this.ref = new WeakReference<HomeWorkActivity>(ref);
    }

    @Override
    protected void onPreExecute() {
        // A static flag shared through HomeWorkActivity. When it is false, the dialog is still
        // created but never shown, so onPostExecute always has an object to dismiss.
        boolean isDialogShow = HomeWorkActivity.progress;

        progressDialog = new ProgressDialog(ref.get().getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        if (isDialogShow)
            progressDialog.show();
    }

    /**
     * Null results come from a non-200 status, a screen that is already gone, an I/O or JSON
     * error, or a reply that fails the OK/SUCCESS check.
     */
    @Override
    protected HomeWorkInfo doInBackground(String... params) {
        DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {

                String str_response = EntityUtils.toString(response.getEntity());
                GurueduLog.i(TAG, "Response from server is:  " + str_response);
                Log.d("FetchHomeWork", "Response*****" + str_response);
                // The parser is given the activity's context, so the activity reference is also
                // read from this background thread; a screen already gone gets nothing.
                if (ref.get() == null || ref.get().getActivity() == null) {
                    return null;
                }
                // A new parser is created for each response because it needs the activity's
                // context, which the static parsers in the other tasks do not take.
                HomeWorkInfoParser parser = new HomeWorkInfoParser(ref.get()
                        .getActivity());
                HomeWorkInfo homeWorkInfo = parser
                        .parseHomeWorkInfo(new JSONObject(str_response));
                if (homeWorkInfo.getResultCode() == NetworkConstant.OK) {
                    if (homeWorkInfo.getResult() == NetworkConstant.SUCCESS) {
                        return homeWorkInfo;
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
     * Skips everything when the screen is gone, and dismisses only while the activity is not
     * finishing. setHomeWorkInfo receives null on any failure, so the activity has to accept null.
     */
    @Override
    protected void onPostExecute(HomeWorkInfo homeWork) {
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        if (ref.get() != null && !ref.get().getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
        ref.get().setHomeWorkInfo(homeWork);
    }
}
