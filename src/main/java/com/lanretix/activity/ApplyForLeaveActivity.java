/*
 * A screen where a student's leave request is entered, checked and sent to the portal.
 * onCreateView loads the session id, registration id and name from preferences, then lets fragment
 * arguments and then saved state override the id and name. init wires the two date fields, which
 * open CustomDatePicker dialogs, and the send button. On send, validateEnteredInfo checks the
 * fields and compares the password with the stored hash. The NewLeaveRequest task then issues a
 * GET on a background thread and passes the outcome to onResponse, which either clears the form
 * and returns to HomeFragment or shows a toast.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.dialog.CustomDatePicker;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.modal.NewLeaveRequestModal;
import com.lanretix.common.bo.GenericResponse;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.GenericResponseParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.common.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApplyForLeaveActivity extends Fragment
{

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreateView after the fragment
	 * is recreated.
	 */
	private static final String SAVED_STUD_REG_ID = "saved_stud_reg_id";
	private static final String SAVED_STUD_NAME = "saved_stud_name";
	private String studentName;
	/**
	 * Registration id of the student the leave is for; it is sent as the regId query parameter.
	 */
	private String regId;
	/**
	 * Read once in onCreateView; when it is null, NewLeaveRequest sends nothing and the user is
	 * told of a network issue.
	 */
	private String sessionId;

	private EditText reasonEditText;
	private EditText passowordEditText;
	private TextView fromEditText;
	private TextView toEditText;

	/**
	 * Holds the HomeFragment shown after a successful request.
	 */
	Fragment fragment;

	LinearLayout applyLeave_layout;
	/**
	 * Root of the inflated layout; init finds every child view through it, so it must be set
	 * before init runs.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_appy_leave, container, false);
		applyLeave_layout = (LinearLayout) view.findViewById(R.id.applyLeave_layout);

		// Stored values are only defaults; the arguments and then the saved state below take
		// precedence, in that order.
		sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		regId = GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
		studentName = GurueduPref.getInstance().getString(getActivity(), "name", null);

		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_apply_for_leave));

		// Receive student name and id to whom the activity belong
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			studentName = bundle.getString("stud_name");
			regId = bundle.getString("stud_reg_id");
		}

		// if activity is recreated (rotation)
		if (savedInstanceState != null)
		{
			// Applied last, so values saved before a rotation win over both preferences and
			// arguments.
			studentName = savedInstanceState.getString(SAVED_STUD_NAME);
			regId = savedInstanceState.getString(SAVED_STUD_REG_ID);
		}

		// Initialize the views
		init();

		return view;
	}

	private void init()
	{
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_applicant_name);
		nameTextView.setText(studentName);

		fromEditText = (TextView) view.findViewById(R.id.et_leave_request_from);
		toEditText = (TextView) view.findViewById(R.id.et_leave_request_to);
		reasonEditText = (EditText) view.findViewById(R.id.et_leave_request_reason);
		passowordEditText = (EditText) view.findViewById(R.id.et_login_password);
		Button sendRequestButton = (Button) view.findViewById(R.id.b_send_request);

		fromEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showDatePickerFrom(v);
			}
		});

		toEditText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showDatePickerTo(v);
			}
		});

		sendRequestButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String from = fromEditText.getText().toString();
				String to = toEditText.getText().toString();
				String comment = reasonEditText.getText().toString();
				String password = passowordEditText.getText().toString();

				if (validateEnteredInfo(from, to, comment, password))
				{
					// Newlines in the reason are turned into spaces before the text is URL-encoded
					// in the task.
					NewLeaveRequestModal info = new NewLeaveRequestModal(regId, from, to, comment.replaceAll("\n", " "), password);

					// With no network connection nothing is sent.
					if (NetworkUtil.checkNetworkStatus(getActivity()))
					{
						// The fragment is passed to the task, which keeps it behind a
						// WeakReference and calls onResponse on it.
						new NewLeaveRequest(ApplyForLeaveActivity.this).execute(info);
					}
				}
			}
		});

	}

	public void showDatePickerFrom(View v)
	{
		CustomDatePicker newFragment = new CustomDatePicker()
		{
			@Override
			public void onDateSelected(String date, long dateLong)
			{
				// Today and later dates are accepted; a past date only shows a toast and leaves
				// the field unchanged.
				if (!isGreaterThanCurrentDate(date))
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.anl_error_invalid_date), Toast.LENGTH_LONG).show();
				}
				else
				{
					fromEditText.setText(date);
				}
			}
		};

		newFragment.show(getFragmentManager(), "Pick From");
	}

	public void showDatePickerTo(View v)
	{
		CustomDatePicker newFragment = new CustomDatePicker()
		{
			@Override
			public void onDateSelected(String date, long dateLong)
			{
				if (!isGreaterThanCurrentDate(date))
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.anl_error_invalid_date), Toast.LENGTH_LONG).show();
				}
				else
				{
					toEditText.setText(date);
				}
			}
		};

		newFragment.show(getFragmentManager(), "Pick To");
	}

	/**
	 * Compares at day precision. Today is formatted as dd-MM-yyyy and parsed again, which drops
	 * the time of day, so picking today's date returns true even in mid-afternoon. A string in any
	 * other format fails to parse and gives false.
	 */
	private boolean isGreaterThanCurrentDate(String date)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
		try
		{
			Date selectedDate = simpleDateFormat.parse(date);
			String currentDateString = simpleDateFormat.format(new Date());
			Date currentDate = simpleDateFormat.parse(currentDateString);
			if (currentDate.getTime() <= selectedDate.getTime())
			{
				return true;
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private void resetField()
	{
		fromEditText.setText("");
		toEditText.setText("");
		reasonEditText.setText("");
		passowordEditText.setText("");
	}

	/**
	 * Update UI based on success or failure while sending new leave request
	 * 
	 * @param isSuccess
	 * @param message
	 *            - Corresponding message to be shown in Toast Notification.
	 */
	public void onResponse(boolean isSuccess, String message)
	{
		if (isSuccess)
		{
			resetField();
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

			// Return to homepage on successful application
			fragment = new HomeFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Replaces whatever is shown in home_content, so this screen goes away after a
			// successful request.
			ft.replace(R.id.home_content, fragment).commit();
		}
		else
		{
			// Error occurred!
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	// ======================================================================
	// Validate all edit text information
	// ======================================================================
	private boolean validateEnteredInfo(String from, String to, String comment, String password)
	{
		// Checks run in a fixed order and only the first failure shows a toast: empty from, empty
		// to, from after to, empty reason, empty password, then a wrong password.
		boolean isvalidate = false;
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		// Compared with the hash of the trimmed password entered; if no hash is stored, the
		// comparison fails and the incorrect-password toast is shown.
		String storedPassword = GurueduPref.getInstance().getString(getActivity(), "password", null);

		try
		{
			// From date is not empty
			if (from.trim().length() == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_empty_from), Toast.LENGTH_LONG).show();
			}
			else if (to.trim().length() == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_empty_to), Toast.LENGTH_LONG).show();
			}
			else if (formatter.parse(from).getTime() > formatter.parse(to).getTime())
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_error_to_lower_than_from), Toast.LENGTH_LONG).show();
			}
			else if (comment.trim().length() == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_empty_reason), Toast.LENGTH_LONG).show();
			}
			else if (password.trim().length() == 0)
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_emptry_password), Toast.LENGTH_LONG).show();
			}
			else if (!Utils.passwordHash(password.trim()).equals(storedPassword))
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.anl_incorrect_password), Toast.LENGTH_LONG).show();
			}
			else
			{
				isvalidate = true;
			}
		}
		catch (Exception e)
		{
		}
		// A parse error or any other exception is swallowed before isvalidate is set, so the form
		// is rejected with no message.
		return isvalidate;
	}

	// Percent-encode a query parameter value
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			// A null value is returned as is.
			return null;
		}
		try
		{
			// URLEncoder turns spaces into '+', which is then replaced with %20; "sick leave"
			// becomes "sick%20leave".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	/**
	 * A non-static inner task, so it reads the fragment's sessionId, regId and getActivity()
	 * directly.
	 */
	public class NewLeaveRequest extends AsyncTask<NewLeaveRequestModal, Void, GenericResponse>
	{

		private final String TAG = NewLeaveRequest.class.getSimpleName();
		private ProgressDialog progressDialog;
		private WeakReference<ApplyForLeaveActivity> ref;

		public NewLeaveRequest(ApplyForLeaveActivity ref)
		{
			this.ref = new WeakReference<ApplyForLeaveActivity>(ref);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog cannot be cancelled, so the user stays on this screen until onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected GenericResponse doInBackground(NewLeaveRequestModal... params)
		{
			GenericResponse leaveResponse = null;
			GenericResponse parsedResponse = null;

			String url = null;
			NewLeaveRequestModal newLeaveRequestModal = null;
			// Without a session id no request is made and null is returned.
			if (sessionId != null)
			{
				// Build URL
				newLeaveRequestModal = params[0];
				// Only the reason goes through encodeParam; from, to, the session id and regId are
				// appended as they are.
				url = "https://api.schoolportal.example/Portal.svc/applyLeave?" + "sessionId" + "=" + sessionId + "&" + "from" + "="
						+ newLeaveRequestModal.getFrom() + "&" + "to" + "=" + newLeaveRequestModal.getTo() + "&" + "reason" + "="
						+ encodeParam(newLeaveRequestModal.getComment()) + "&" + "regId" + "=" + regId;

				// Turns any remaining spaces, in the unencoded parts, into %20; the encoded reason
				// already has none.
				url = url.replaceAll(" ", "%20");

				// Get Http client
				DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();

				// Log only the endpoint so the session id stays out of the log
				GurueduLog.i(TAG, "Request to server is:  " + url.substring(0, url.indexOf('?')));
				HttpGet httpGet = new HttpGet(url);

				try
				{
					HttpResponse response = httpClient.execute(httpGet);
					int statuscode = response.getStatusLine().getStatusCode();
					// The body is read before the status check, so it is logged whatever the
					// status.
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);

					if (statuscode == HttpStatus.SC_OK)
					{
						JSONObject jsonObject = new JSONObject(strResponse);
						leaveResponse = GenericResponseParser.parseGenericResponse(jsonObject);
						// A response is returned only when both the result code is OK and the
						// result is SUCCESS. Every other case, including a thrown exception,
						// returns null.
						if ((leaveResponse.getResultCode() == NetworkConstant.OK) && (leaveResponse.getResult() == NetworkConstant.SUCCESS))
						{
							parsedResponse = leaveResponse;
						}
					}
				}
				catch (Exception e)
				{
					GurueduLog.e(TAG, "Eror while logging to server. " + e);
				}
			}
			return parsedResponse;

		}

		@Override
		protected void onPostExecute(GenericResponse success)
		{
			// The fragment was detached while the request ran, so no UI is touched.
			if (getActivity() == null)
			{
				return;
			}
			if (ref.get() != null && !getActivity().isFinishing())
			{
				progressDialog.dismiss();
			}
			// instanceof is false for null, so every failed or refused request takes the else
			// branch.
			if (success instanceof GenericResponse)
			{
				// A non-null result already passed the OK check in doInBackground, so true is
				// passed along with the server's message.
				ref.get().onResponse(success.getResultCode() == NetworkConstant.OK, success.getMessage());
			}
			else
			{
				ref.get().onResponse(false, getResources().getString(R.string.network_issue));
			}

		}

	}

	// ======================================================================
	// Save student name & reg id on screen orientation
	// ======================================================================
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// The values are saved only when both are known.
		if (studentName != null && regId != null)
		{
			outState.putString(SAVED_STUD_NAME, studentName);
			outState.putString(SAVED_STUD_REG_ID, regId);
		}
	}

}
