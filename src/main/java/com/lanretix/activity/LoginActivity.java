/*
 * Login screen that checks the typed username and password and starts a background login with
 * them. The DoLogin task is handed this activity and reports back through onResponseReceived. On
 * success it opens the home screen and registers for push messages; on failure the returned
 * message is shown as a toast.
 */
package com.lanretix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanretix.GCMIntentService;
import com.lanretix.R;
import com.lanretix.activity.modal.CredentailModal;
import com.lanretix.task.DoLogin;

public class LoginActivity extends BaseActivity {

	/**
	 * Set to true and never changed here, so every successful login registers for push.
	 */
	private boolean enablePush = true;
	/**
	 * Static field shared across instances that holds the most recently initialised login
	 * activity.
	 */
	static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle(getResources()
				.getString(R.string.activity_login));
		initalise();
	}

	/**
	 * Do all intialisation related here.
	 * 
	 */
	private void initalise() {
		context = this;
		final EditText usernameEditText = (EditText) findViewById(R.id.et_login_username);
		final EditText passwordEditText = (EditText) findViewById(R.id.et_login_password);
		LinearLayout login = (LinearLayout) findViewById(R.id.l_login);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (view.getId() == R.id.l_login) {
					// Validation trims the text first, so whitespace-only fields are rejected; the
					// task then receives trimmed copies of both fields.
					if (validateCredentails(usernameEditText.getText()
							.toString(), passwordEditText.getText().toString())) {
						if (isNetworkAvailable()) {
							new DoLogin(LoginActivity.this)
									.execute(new CredentailModal(
											usernameEditText.getText()
													.toString().trim(),
											passwordEditText.getText()
													.toString().trim()));
						}
					}
				}
			}

		});
	}

	/**
	 * Validations for edittext views.
	 */
	private boolean validateCredentails(String username, String password) {
		boolean isValid = false;
		// Only the first problem is reported: an empty username hides the empty-password message.
		if (username.trim().length() == 0) {

			showToast(getResources().getString(R.string.error_empty_username));
		} else if (password.trim().length() == 0) {
			showToast(getResources().getString(R.string.error_empty_password));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Push the home activity.
	 * 
	 */
	public void pushHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		// finish removes the login screen from the back stack, so pressing Back on the home screen
		// does not return here.
		finish();

	}

	/**
	 * Received response on login click.
	 */
	public void onResponseReceived(boolean success, String message) {
		if (success) {
			pushHomeActivity();
			// Registration runs after the home screen has been started and this activity finished,
			// and it uses this activity as the context.
			if (enablePush) {
				GCMIntentService.registerToPush(this);
			}
		} else {
			showToast(message);
		}
	}

	@Override
	public void onLeftIconclicked(View view) {

	}
}
