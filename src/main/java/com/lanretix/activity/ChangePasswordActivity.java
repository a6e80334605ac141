/*
 * Fragment that lets a signed-in user change their password. The button handler checks the three
 * fields against the locally stored password hash and checks connectivity, then starts the
 * ChangePassword task, which sends the new password with the session id in an HTTP GET and stores
 * the new hash when the server reports success. The task's onPostExecute turns the parsed reply,
 * or its absence, into a message, and onResponseReceived shows it and on success swaps the home
 * content for HomeFragment.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.modal.CredentailModal;
import com.lanretix.common.bo.LoginInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.LoginInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.common.util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Fragment{

	View view;
	/**
	 * fragment and ft are only set in onResponseReceived when the home content is replaced after a
	 * successful change.
	 */
	Fragment fragment;
	FragmentTransaction ft;
	TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_change_password, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_chngPass));
		initalise();
		return view;
	}

	private void initalise() {
		final EditText currentPasswordEditText = (EditText) view.findViewById(R.id.et_current_pwd);
		final EditText newPasswordEditText = (EditText) view.findViewById(R.id.et_new_pwd);
		final EditText confirmPasswordEditText = (EditText) view.findViewById(R.id.et_confirm_pwd);
		Button changePasswordButton = (Button) view.findViewById(R.id.b_chage_pwd);
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id check keeps the handler limited to the change-password button even though
				// the listener receives a generic View.
				if(v.getId() == R.id.b_chage_pwd){
					if(validateCredentails(currentPasswordEditText.getText().toString(),newPasswordEditText.getText().toString(),confirmPasswordEditText.getText().toString())){
						// The request starts only when the network check passes.
						if(NetworkUtil.checkNetworkStatus(ChangePasswordActivity.this.getActivity())){
							// The new password is trimmed before it is sent, and only the second
							// constructor argument carries it.
							new ChangePassword().execute(new CredentailModal("",newPasswordEditText.getText().toString().trim()));
						}
					}
				}
				
			}
		});
		
	}

	/**
	 * Validate the field 
	 * 
	 * @return	true|false	Return true if field are correctly filled otherwise false
	 */
	private boolean validateCredentails(String currentPass,String newPass,String confirmPass) {
		// Holds the stored hash of the current password; when none is stored, the hash comparison
		// below fails and the user sees the incorrect-password toast, so the later pwd.equals call
		// never runs on null.
		String pwd = GurueduPref.getInstance().getString(ChangePasswordActivity.this.getActivity(),"password", null);
		// Checks run in order and only the first failure shows a toast, e.g. an empty new password
		// hides any mismatch with the confirmation.
		if(currentPass.trim().length() == 0){
			showToast(getString(R.string.error_empty_current_pwd));
		}else if(newPass.trim().length() == 0){
			showToast(getString(R.string.error_empty_new_pwd));	
		}else if(confirmPass.trim().length() == 0){
			showToast(getString(R.string.error_empty_confirm_pwd));
		}else if(!Utils.passwordHash(currentPass.trim()).equals(pwd)){
			showToast(getString(R.string.error_incorrect_pwd));
		}else if(!confirmPass.trim().equals(newPass)){
			showToast(getString(R.string.error_mismatch_pwd));
		}else if(pwd.equals(Utils.passwordHash(newPass))){
			showToast(getString(R.string.error_old_new_passowrd_same));
		}else{
			return true;
		}
		return false;
	}
	/*
	 * Sends the new password to the server
	 */
	public class ChangePassword extends AsyncTask<CredentailModal,Void,LoginInfo>{
		private static final String TAG = "ChangePassword";
		/**
		 * Weak reference to the enclosing fragment, used only to read the network-issue string
		 * when no reply arrives.
		 */
		private WeakReference<ChangePasswordActivity> ref; 
		Context c;
		public ChangePassword(){
			ref = new WeakReference<ChangePasswordActivity>(ChangePasswordActivity.this);
		}

		private ProgressDialog progressDialog;


		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(ChangePasswordActivity.this.getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Make request to server for change password and fetch data from server
		 */
		@Override
		protected LoginInfo doInBackground(CredentailModal... params) {
			HttpClient httpClient = GurueduHttpClient.getHttpClient();
			String sessionId  = GurueduPref.getInstance().getString(ChangePasswordActivity.this.getActivity(),"session_id",null);
			// Uri.encode keeps characters such as '&' or spaces in the password from breaking the
			// query string.
			String request = "https://api.school-service.example/ConnApp.svc/changePassword"+"?newpassword="+Uri.encode(params[0].getPassword())+"&sessionId="+sessionId;
			// Only the endpoint name is logged, so neither the password nor the session id reach
			// the log.
			GurueduLog.i(TAG,"Request to server is:  changePassword");
			HttpGet httpget = new HttpGet(request);
			try {
				HttpResponse response = httpClient.execute(httpget);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "+strResponse);
					JSONObject jObj = new JSONObject(strResponse);
					LoginInfo loginInfo = LoginInfoParser.parseLoginInfo(jObj,c);
					// Storing the new hash keeps later validation in step with the server, so the
					// next change compares against the new password.
					if(loginInfo.getResultCode() == NetworkConstant.OK && loginInfo.getResult() == NetworkConstant.SUCCESS){
						GurueduPref.getInstance().saveString(ChangePasswordActivity.this.getActivity(), "password", Utils.passwordHash(params[0].getPassword()));
					}
					// The parsed reply is returned even when the change failed, so the server's
					// message can still be shown to the user.
					return loginInfo;
				}
			}catch(IOException e){
				GurueduLog.e(TAG,"Eror while logging to server. "+e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}

		/**
		 * Dismiss the progress dialog and report the result of the change
		 * 
		 */
		@Override
		protected void onPostExecute(LoginInfo response) {
			if(getActivity() == null){
				return;
			}
			// The dialog is dismissed only if it is still showing.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// A null reply fails the instanceof test and is reported with the network_issue string
			// instead of a server message.
			if(response instanceof LoginInfo ){
				if(response.getResult() == NetworkConstant.SUCCESS){
					onResponseReceived(true,response.getMessage());
				}else{
					onResponseReceived(false,response.getMessage());
				}
			}else{
				onResponseReceived(false,ref.get().getResources().getString(R.string.network_issue));
			}
		}
	}	

	/**
	 * Shows the message and on success replaces the home content with HomeFragment
	 * 
	 * @param	success	whether the password was changed
	 */
	public void onResponseReceived(boolean success,String message) {
		// On success the home_content container is replaced with HomeFragment, and the message is
		// shown in both cases.
		if(success){
			fragment = new HomeFragment();
			ft =getFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();
			showToast(message);
		}else{
			showToast(message);
		}
	}

	public void showToast(String msg){
		// Every message from validation and from the server reply is shown as a long toast.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();;
	}

}
