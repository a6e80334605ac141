/*
 * Builds the attendance screen. onCreateView picks the session and student, then requests the
 * attendance URL through FetchAttendance when a network is up. The task's result comes back on the
 * main thread to onResponseReceived. A successful reply turns each month into one text block via
 * describe and shows the blocks in a list; any failure shows a toast. No adapter is set on
 * failure, so the list's empty view stays visible.
 */
package com.lanretix.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.bo.Attendence;
import com.lanretix.common.bo.AttendenceInfo;
import com.lanretix.common.bo.Holidays;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.AttendenceInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.AppConstant;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A student's attendance, month by month: the days present, absent and on leave, and the
 * month's holidays. The student comes from the arguments when given (a parent's chosen child),
 * else from the preferences.
 */
public class AttendanceActivity extends Fragment {

	private static final String TAG = AttendanceActivity.class.getSimpleName();

	private ListView monthList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_attendance, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.module_attendance));

		// The preferences supply the defaults for the logged-in student.
		String sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		String regId = GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
		String studentName = GurueduPref.getInstance().getString(getActivity(), "name", null);
		Bundle bundle = getArguments();
		// Any argument bundle replaces all three values at once, so a key missing from it yields
		// null instead of the preference value.
		if (bundle != null) {
			sessionId = bundle.getString(AppConstant.Intent_Key.EXTRA_SESSION_ID);
			regId = bundle.getString(AppConstant.Intent_Key.EXTRA_STUDENT_REG_ID);
			studentName = bundle.getString(AppConstant.Intent_Key.EXTRA_STUDENT_NAME);
		}

		((TextView) view.findViewById(R.id.tv_attendance_name)).setText(studentName);
		monthList = (ListView) view.findViewById(R.id.lv_attendance);
		monthList.setEmptyView(view.findViewById(R.id.tv_attendance_empty));

		// Without a network no request is made, and the list keeps showing its empty view.
		if (NetworkUtil.checkNetworkStatus(getActivity())) {
			new FetchAttendance().execute(NetworkConstant.BASE_SERVER_URL + "getAttendence?sessionId="
					+ sessionId + "&regId=" + regId);
		} else {
			Toast.makeText(getActivity(), R.string.no_network_available, Toast.LENGTH_LONG).show();
		}
		return view;
	}

	private void onResponseReceived(AttendenceInfo info) {
		// The task can finish after the fragment has left its activity; returning here avoids
		// touching resources and views with no context.
		if (getActivity() == null) {
			return;
		}
		// Success needs a non-null reply whose result equals NetworkConstant.SUCCESS. A null reply
		// means the request threw an IOException or the server did not answer with status 200.
		if (info != null && info.getResult() != null && info.getResult() == NetworkConstant.SUCCESS) {
			ArrayList<String> months = new ArrayList<String>();
			for (Attendence month : info.getAttendences()) {
				months.add(describe(month));
			}
			monthList.setAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, months));
		} else {
			// Falls back to the generic network message when there is no reply or the server sent
			// no message of its own.
			String message = info == null || info.getMessage() == null
					? getResources().getString(R.string.network_issue) : info.getMessage();
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	/** One month as lines of text: the month, its present, absent and leave days, its holidays. */
	private String describe(Attendence month) {
		StringBuilder text = new StringBuilder(month.getMonth() + " " + month.getYear());
		// TextUtils.join puts a comma and a space between the day numbers, so presents [1, 2, 4]
		// fill the format argument as "1, 2, 4"; an empty list gives an empty string.
		text.append('\n').append(getString(R.string.attendance_present, TextUtils.join(", ", month.getPresents())));
		text.append('\n').append(getString(R.string.attendance_absent, TextUtils.join(", ", month.getAbsents())));
		text.append('\n').append(getString(R.string.attendance_leave, TextUtils.join(", ", month.getLeaves())));
		// Each holiday adds a line of its own with its day and description.
		for (Holidays holiday : month.getHolidays()) {
			text.append('\n').append(getString(R.string.attendance_holiday, holiday.getHDay(), holiday.getHDes()));
		}
		return text.toString();
	}

	private class FetchAttendance extends AsyncTask<String, Void, AttendenceInfo> {

		@Override
		protected AttendenceInfo doInBackground(String... params) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			// Only the part before '?' is logged, which keeps the session and registration ids out
			// of the log. The URL must contain '?', or indexOf returns -1 and substring throws.
			GurueduLog.i(TAG, "Request to server is:  " + params[0].substring(0, params[0].indexOf('?')));
			try {
				HttpResponse response = client.execute(new HttpGet(params[0]));
				// Any status other than 200 falls through to return null, as does an IOException.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					return AttendenceInfoParser.parseAttendenceInfo(strResponse);
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Error while fetching the attendance. " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(AttendenceInfo info) {
			onResponseReceived(info);
		}
	}
}
