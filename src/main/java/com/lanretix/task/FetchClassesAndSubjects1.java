/*
 * Loads classes together with their subjects for AssignmentActivity through a GET request on a
 * background thread. A non-cancelable spinner is shown from onPreExecute until onPostExecute.
 * doInBackground parses the body with ClassNSubjectParser and returns it only when the status is
 * 200 and the parsed result code and result are OK and SUCCESS, and null otherwise. onPostExecute
 * reports the outcome to onClassAndSubjectResponseReceived as a success flag plus the parsed
 * object.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.lanretix.activity.AssignmentActivity;
import com.lanretix.common.bo.ClassesNSubjectInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.ClassNSubjectParser;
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

public class FetchClassesAndSubjects1 extends AsyncTask<String, Void, ClassesNSubjectInfo> {

    private final String TAG = FetchClassesAndSubjects1.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * Weak reference to the activity. onPreExecute calls getActivity() on it without a null check,
     * so the task has to be executed while the activity is still referenced.
     */
    private WeakReference<AssignmentActivity> ref;
    public FetchClassesAndSubjects1(AssignmentActivity ref) {
        this.ref = new WeakReference<AssignmentActivity>(ref);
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
    protected ClassesNSubjectInfo doInBackground(String... params) {

        HttpResponse response;
        ClassesNSubjectInfo classAndSubjectResponse;

        HttpClient httpClient = GurueduHttpClient.getHttpClient();

        // Logs only the text before "?", e.g. "base/getClasses?sessionId=abc" is logged as
        // "base/getClasses".
        GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
        HttpGet httpGet = new HttpGet(params[0]);

        try {

            response = httpClient.execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                String strResponse = EntityUtils.toString(response.getEntity());
                Log.d("FetchClassesAndSubjects", "response"+strResponse);
                GurueduLog.i(TAG, "Response from server is:  " + strResponse);

                classAndSubjectResponse = ClassNSubjectParser.parseClassAndSubject(new JSONObject(strResponse));

                // Both checks must pass; a reply with result code OK but a result other than
                // SUCCESS is treated the same as a failed request.
                if (classAndSubjectResponse.getResultCode() == NetworkConstant.OK && classAndSubjectResponse.getResult() == NetworkConstant.SUCCESS) {
                    return classAndSubjectResponse;
                }
            }

        } catch (IOException e) {
            GurueduLog.e(TAG, "Eror while logging to server. " + e);
        } catch (JSONException e) {
            GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
        }

        // Null covers a non-200 status, a non-OK or non-SUCCESS result, and IO or JSON failures
        // alike.
        return null;
    }

    @Override
    protected void onPostExecute(ClassesNSubjectInfo classAndSubjects) {
        // The result is dropped without dismissing the spinner when the activity or its
        // getActivity() is null.
        if (ref.get() == null || ref.get().getActivity() == null) {
            return;
        }
        progressDialog.dismiss();

        // A non-null result already passed the OK/SUCCESS check, so the flag is true exactly when
        // data is present; every failure arrives as false with a null object.
        if (classAndSubjects != null) {
            ref.get().onClassAndSubjectResponseReceived(true, classAndSubjects);
        } else {
            ref.get().onClassAndSubjectResponseReceived(false, null);
        }
    }
}
