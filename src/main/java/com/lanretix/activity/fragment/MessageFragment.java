/*
 * Sends a management notice. The send button trims both fields and shows a toast instead of
 * sending when either field is empty or there is no network. Otherwise it builds a
 * sendNotification URL with the session id and the URL-encoded title and message, and runs it in
 * SendNotification. The background result returns on the main thread to onResponseReceived. That
 * method shows the server's message and clears both fields only on success, so a failed send keeps
 * the text for another try.
 */
package com.lanretix.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Management writes a notice, which the portal sends to every user as a notification.
 */
public class MessageFragment extends Fragment {

	private static final String TAG = MessageFragment.class.getSimpleName();

	private EditText titleEditText;
	private EditText messageEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_message));
		titleEditText = (EditText) view.findViewById(R.id.et_notice_title);
		messageEditText = (EditText) view.findViewById(R.id.et_notice_message);
		Button sendButton = (Button) view.findViewById(R.id.b_send_notice);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleEditText.getText().toString().trim();
				String message = messageEditText.getText().toString().trim();
				// Whitespace-only input counts as empty, because the check runs after trim.
				if (title.length() == 0 || message.length() == 0) {
					Toast.makeText(getActivity(), R.string.empty_notice, Toast.LENGTH_LONG).show();
				} else if (!NetworkUtil.checkNetworkStatus(getActivity())) {
					Toast.makeText(getActivity(), R.string.no_network_available, Toast.LENGTH_LONG).show();
				} else {
					String sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
					new SendNotification().execute(NetworkConstant.BASE_SERVER_URL + "sendNotification?sessionId="
							+ sessionId + "&title=" + encode(title) + "&message=" + encode(message));
				}
			}
		});
		return view;
	}

	private static String encode(String value) {
		try {
			// URLEncoder writes spaces as '+', which is then swapped for %20, so "Sports day"
			// becomes "Sports%20day". A literal plus in the text is already encoded as %2B and is
			// left untouched.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the raw text is not expected to run.
			return value;
		}
	}

	private void onResponseReceived(GenericResponse response) {
		// The fragment may be detached when the task ends, and without an activity there is
		// nothing to show a toast in.
		if (getActivity() == null) {
			return;
		}
		if (response == null) {
			Toast.makeText(getActivity(), R.string.network_issue, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
		if (response.getResult() == NetworkConstant.SUCCESS) {
			titleEditText.setText("");
			messageEditText.setText("");
		}
	}

	private class SendNotification extends AsyncTask<String, Void, GenericResponse> {

		@Override
		protected GenericResponse doInBackground(String... params) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			// Logs only the path before '?', which keeps the session id, title and message out of
			// the log.
			GurueduLog.i(TAG, "Request to server is:  " + params[0].substring(0, params[0].indexOf('?')));
			try {
				HttpResponse response = client.execute(new HttpGet(params[0]));
				// A non-200 status, an IO failure and unparsable JSON all end in null, which
				// onResponseReceived reports as a network issue.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					return GenericResponseParser.parseGenericResponse(new JSONObject(strResponse));
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Error while sending the notice. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON error while parsing.  " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(GenericResponse response) {
			onResponseReceived(response);
		}
	}
}
