/*
 * Collects a feedback message, typed or picked from speech-recognition matches, and sends it to
 * the server as a GET request run on a background task. onCreate wires the speak button, which
 * starts the recognizer only when a network is connected. onActivityResult shows the recognizer's
 * candidate phrases in a dialog and copies the chosen one into the text field. sendFeedback checks
 * the trimmed text, builds the URL from the stored session id, the "regid" intent extra and the
 * encoded message, and starts SendFeedbackTask. The task shows a blocking spinner, and on a
 * returned result onResponse clears the field, shows the server's message and closes the screen.
 */
package com.lanretix.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetails extends BaseActivity{
EditText edtFeedbackMessage;
    /**
     * Log tag is the inner task's simple name; only the task's GurueduLog calls use it, while the
     * activity logs under a literal tag.
     */
    private static final String TAG = SendFeedbackTask.class.getSimpleName();
    /**
     * Ties the recognizer result in onActivityResult back to the launch from the speak button;
     * results with other codes are ignored.
     */
    private static final int REQUEST_CODE = 1234;
    Dialog match_text_dialog;
    ListView textlist;
    Button Start_speak;
    ArrayList<String> matches_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_feedback_details);
        setTitle(getResources().getString(R.string.send_feedback_details));
        edtFeedbackMessage=(EditText) findViewById(R.id.et_feedback_comment);
        Start_speak=(Button)findViewById(R.id.b_speak_feedback);
        Start_speak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isConnected() is false, a long toast is shown and no recognizer is
                // launched.
                if(isConnected())
                {
                // Asks for free-form speech recognition; the candidates come back through
                // onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(getApplicationContext(), "Plese Connect to Internet", Toast.LENGTH_LONG).show();
            }
            }
        });

    }

    public void sendFeedback(View v) {
        String str = edtFeedbackMessage.getEditableText().toString()
                .trim();
        // Blank text stops here with the empty-feedback toast from validate, and no request is
        // built.
        if (validate(str)) {
            // The session id is read from preferences with a null default, and the registration id
            // comes from the launching intent; neither goes through Uri.encode.
            String sessionId = GurueduPref.getInstance().getString(this, "session_id", null);
            // The message is percent-encoded, line breaks sent as spaces
            String url = "https://api.school-portal.example/ConnApp.svc/submitFeedback?" + "sessionId=" + sessionId + "&regId=" + getIntent().getStringExtra("regid") + "&feedbackMessage=" + Uri.encode(str.replaceAll("\n", " "));
            // When offline the request is not started and no message is shown, so the field keeps
            // its text.
            if (isConnected()) {
                new SendFeedbackTask().execute(url);
            }
            Log.d("FeedbackDetails", "Send feedback Response from server is:*********");
        }
    }
/**
 * True only when an active network exists and reports both available and connected; with no active
 * network, getActiveNetworkInfo returns null and the result is false.
 */
public boolean isConnected()
{
    ConnectivityManager connMgr = (ConnectivityManager)
            getSystemService(Activity.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {

        return true;
    } else {
        return false;
    }
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the recognizer launch finishing with RESULT_OK, so a cancelled recognition
        // leaves the field unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {

            match_text_dialog = new Dialog( this);
            match_text_dialog.setContentView( R.layout.dialog_match );
            match_text_dialog.setTitle( "Select Matching Text" );
            textlist = (ListView) match_text_dialog.findViewById( R.id.list );
            // Fill the list view with the strings the recognizer thought it could have heard
            matches_text = data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );
            ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1,
                    matches_text );
            textlist.setAdapter( adapter );
            textlist.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The chosen phrase replaces the whole field text rather than being appended,
                    // and the dialog is then hidden.
                    edtFeedbackMessage.setText(matches_text.get(position));
                    match_text_dialog.hide();
                }
            } );
            match_text_dialog.show();
        }
    }
    /**
     * Called from the task's onPostExecute. On success it clears the field, shows the server
     * message and finishes the activity; otherwise it only shows the message.
     */
    public  void onResponse(boolean success, String message)
    {
        if (success) {
            resetField();
            showToast(message);
            finish();
        } else {
            showToast(message);
        }
    }

    private void resetField() {
        edtFeedbackMessage.setText("");
    }

    /**
     * Rejects null or whitespace-only text. Because sendFeedback already trims, input of "   "
     * arrives here as "" and fails.
     */
    private boolean validate(String str) {
        if (str == null || str.trim().length() == 0) {
            showToast(getResources().getString(R.string.empty_feedback_description));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Non-static inner task, so it reaches FeedbackDetails.this for the dialog context and the
     * onResponse callback, holding the activity while it runs.
     */
    public class SendFeedbackTask extends AsyncTask<String, Void, GenericResponse> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FeedbackDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected GenericResponse doInBackground(String... params) {
            HttpResponse response;
            GenericResponse genericResponse = null;
            String url = params[0];
            Log.d("SendFeedbackTask", "respose *****");
            // Every space in the URL becomes %20 before HttpGet is built. The message part was
            // already encoded by Uri.encode, so this touches only the other values, e.g. a regid
            // of "a b" is sent as "a%20b".
            url = url.replaceAll(" ", "%20");
            HttpClient httpClient = GurueduHttpClient.getHttpClient();
            HttpGet httpGet = new HttpGet(url);
            try {
                response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // The body is read and logged before the status check, so bodies of non-200
                // replies are logged too.
                String strResponse = EntityUtils.toString(response.getEntity());
                GurueduLog.i(TAG, "Response from server is:  " + strResponse);
                if (statusCode == HttpStatus.SC_OK) {
                    genericResponse = GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
                    // Returns only a parsed response with result code OK and result SUCCESS. A
                    // non-200 status, any other result, or an IO or JSON failure falls through to
                    // null.
                    if (genericResponse.getResultCode() == NetworkConstant.OK && genericResponse.getResult() == NetworkConstant.SUCCESS) {
                        return genericResponse;
                    }
                }
            } catch (IOException e) {
                GurueduLog.e(TAG, "Eror while logging to server. " + e);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(GenericResponse response) {
            // The spinner is dismissed only while the activity is not finishing.
            if (FeedbackDetails.this != null && !FeedbackDetails.this.isFinishing()) {
                progressDialog.dismiss();
            }
            // instanceof is false for null, so a failed request makes no callback and shows no
            // toast.
            if (response instanceof GenericResponse) {
                FeedbackDetails.this.onResponse(response.getResultCode() == NetworkConstant.OK, response.getMessage());
            }
          }
        }
    }
