/*
 * Signs a user in and prepares the session for the rest of the app. onPreExecute shows a modal
 * spinner. doInBackground sends the username and password as query parameters; on a successful
 * reply it stores the session, identity and status fields in GurueduPref, clears the stored
 * profile through DBHelper, and then fetches school info to record the school logo. onPostExecute
 * dismisses the spinner and passes success or failure, with a message, to
 * LoginActivity.onResponseReceived.
 */
package com.lanretix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.lanretix.Lanretix;
import com.lanretix.R;
import com.lanretix.activity.LoginActivity;
import com.lanretix.activity.modal.CredentailModal;
import com.lanretix.common.bo.LoginInfo;
import com.lanretix.common.bo.School;
import com.lanretix.common.bo.SchoolInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.LoginInfoParser;
import com.lanretix.common.parser.SchoolInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.common.util.Utils;
import com.lanretix.database.DBHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DoLogin extends AsyncTask<CredentailModal, Void, LoginInfo> {
	private static final String TAG = DoLogin.class.getSimpleName();
	/**
	 * The same LoginActivity held strongly; it is used for DBHelper, the parsers and some
	 * preference writes.
	 */
	Context context;
	private WeakReference<LoginActivity> ref;
	private ProgressDialog progressDialog;
	DBHelper helper;

	public DoLogin(LoginActivity ref) {
		
		context = ref;
		this.ref = new WeakReference<LoginActivity>(ref);
		helper =  new DBHelper(context);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(ref.get());
		progressDialog.setMessage("Signing in. Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected LoginInfo doInBackground(CredentailModal... params) {
		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
		String url = "https://api.school-portal.example/ConnApp.svc/doLogin";
		// Uri.encode escapes reserved characters, so a password containing & or = cannot spill
		// into another query parameter.
		String request = url + "?username=" + Uri.encode(params[0].getUsername())
				+ "&password=" + Uri.encode(params[0].getPassword());
		request = request.replaceAll(" ", "%20");
		// the full request carries the password, so only the endpoint is logged
		GurueduLog.i(TAG, "Request to server is:  " + url);
		HttpGet httpGet = new HttpGet(request);
		LoginInfo info;
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				info = LoginInfoParser.parseLoginInfo(new JSONObject(
						strResponse),context);

				// Preferences are written only on an OK code with a SUCCESS result; a rejected
				// login returns the parsed info without touching stored state.
				if (info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS) {
					GurueduPref.getInstance().saveBoolean(ref.get(),
							"authorized", true);
					GurueduPref.getInstance().saveString(ref.get(), "username",
							params[0].getUsername());
					// Only the output of Utils.passwordHash is stored, not the password as typed.
					GurueduPref.getInstance().saveString(ref.get(), "password",
							Utils.passwordHash(params[0].getPassword()));

					GurueduPref.getInstance().saveString(ref.get(),
							"session_id", info.getUser().getSessionId());
					GurueduPref.getInstance().saveString(ref.get(), "reg_id",
							info.getUser().getRegId());
					GurueduPref.getInstance().saveString(context, "name",
							info.getUser().getName());
					GurueduPref.getInstance().saveInt(context, "pay",
							info.getUser().getPayStatus());
					GurueduPref.getInstance().saveInt(context, "trans",
							info.getUser().getTransportStatus());
					GurueduPref.getInstance().saveString(context, "profile_img",
							info.getUser().getProfileImage());

					String uType = info.getUser().getType();
					// The stored profile of any earlier user is deleted before the new user type
					// is recorded.
					helper.DeleteMyProfile();
					// Maps the server type text to a ModuleFor value: "teacher" gives 2 and "M"
					// gives 3, while any type other than "parent", "teacher" or "M" keeps the
					// default 1.
					int userType = 1;
					if (uType.equals("parent")) {
						userType = 0;
					} else if (uType.equals("teacher")) {
						userType = 2;
					} else if (uType.equals("M")) {
						userType = 3;
					}
					GurueduPref.getInstance().saveInt(ref.get(), "user_type",
							userType);
				}

				// Must run after session_id is saved above, because getSchoolInfo reads it back
				// from preferences; after a rejected login it uses whatever session id is already
				// stored.
				SchoolInfo schoolInfo = getSchoolInfo();
				if (schoolInfo != null) {
					School school = schoolInfo.getSchool();
					if (school != null) {
						Lanretix.setSchoolIconUrl(school.getLogo());
					}
				}
				 // Any 200 reply returns the parsed info, whether it reports success or not, so
				 // onPostExecute can show the server's own message.
				 return info;

			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
		}

		// Null here means a network or parse failure, which onPostExecute reports with the
		// network_issue string.
		return null;

	}

	@Override
	protected void onPostExecute(LoginInfo response) {

		// The dialog is dismissed only while the activity exists and is not finishing.
		if (ref.get() != null && !ref.get().isFinishing())
			progressDialog.dismiss();

		// instanceof is false for null, so a null result takes the network-issue branch.
		if (response instanceof LoginInfo) {
			if (response.getResult() == NetworkConstant.SUCCESS) {
				ref.get().onResponseReceived(true, response.getMessage());
			} else {
				ref.get().onResponseReceived(false, response.getMessage());
			}
		} else {
			ref.get()
					.onResponseReceived(false,
							ref.get().getResources()
									.getString(R.string.network_issue));
		}
	}

	/**
	 * Called from doInBackground, so it runs on the background thread; it returns null on a
	 * non-200 status, a reply that is not OK and SUCCESS, or any caught exception.
	 */
	protected SchoolInfo getSchoolInfo() {

		String sessionId = GurueduPref.getInstance().getString(ref.get(),
				"session_id", null);
		String profileUrl = "https://api.school-portal.example/ConnApp.svc/getSchoolInfo?sessionId="
				+ sessionId;
		DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();

		HttpGet httpGet = new HttpGet(profileUrl);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResponse = EntityUtils.toString(response.getEntity());
				GurueduLog.i(TAG, "Response from server is:  " + strResponse);
				SchoolInfo info = SchoolInfoParser.parseSchoolInfo(
						new JSONObject(strResponse),context);
				if (info.getResultCode() == NetworkConstant.OK && info.getResult() == NetworkConstant.SUCCESS) {
					return info;
				}
			}
		} catch (IOException e) {
			GurueduLog.e(TAG, "Eror while logging to server. " + e);
		} catch (JSONException e) {
			GurueduLog.e(TAG, "JSON error while parsing.  " + e);
		}

		return null;
	}
	
	public void DeleteDB() {
		
	}

}
