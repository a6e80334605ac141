/*
 * Shows the signed-in user's leave requests as a list in a fragment, and opens an approval screen
 * for a tapped item. A background task fetches the requests over HTTP using the stored session id
 * and parses the JSON reply. It hands the result to onResponseReceived, which calls generateList
 * to fill the list or show an empty message. The loaded list is kept in leaveRequests so it can be
 * saved in the instance state; when it is restored, onCreateView skips the fetch. onResume still
 * starts a fetch every time it runs and clears the static reload flag.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.adapter.LeaveRequestsListAdapter;
import com.lanretix.common.bo.LeaveRequestInfo;
import com.lanretix.common.bo.LeaveRequests;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.LeaveRequestInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leave request list.
 */
public class LeaveRequestsActivity extends Fragment {

	private LeaveRequestsListAdapter leaveRequestListAdapter;

	/**
	 * Bundle key under which the loaded requests are saved and read back.
	 */
	private static final String SAVED_LEAVE_REQUEST_LIST = "saved_leave_request_list";
	
	/**
	 * Last list passed to generateList; it is null until a response or a restore arrives, and it
	 * is saved only when non-null.
	 */
	private ArrayList<LeaveRequests> leaveRequests;
	/**
	 * Public static flag shared by all instances; this class only ever clears it, in onResume.
	 */
	public static boolean reload;
	String sessionId;
	LinearLayout leaverequest_layout;
	ListView list;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_leave_requests, container,
				false);

		BaseActivity.setTitle(getActivity(),
				getResources().getString(R.string.activity_leave_approval));

		leaverequest_layout = (LinearLayout) view
				.findViewById(R.id.leave_request_layout);
		// A restored list is shown directly, while a freshly created fragment loads from the
		// server instead.
		if (savedInstanceState != null) {
			leaveRequests = savedInstanceState
					.getParcelableArrayList(SAVED_LEAVE_REQUEST_LIST);

			generateList(leaveRequests);
		} else {
			fetchLeaveRequest();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchLeaveRequest();
		reload = false;

	};

	/**
	 * Http call to get leave requests.
	 */
	private void fetchLeaveRequest() {

		sessionId = GurueduPref.getInstance().getString(getActivity(),
				"session_id", null);

		String leaveRequestsUrl = "https://api.portal.example/ConnApp.svc/getLeaveRequests?sessionId="
				+ sessionId;
		// Without a network connection no task starts, so no progress dialog appears and the list
		// is not rebuilt.
		if (NetworkUtil.checkNetworkStatus(getActivity()))

			new FetchLeaveRequests(this).execute(leaveRequestsUrl);
	}

	private void generateList(ArrayList<LeaveRequests> leaveRequests) {

		// A null or empty list takes the else branch and shows the empty-list text instead of the
		// list.
		if (leaveRequests != null && leaveRequests.size() > 0) {
			list = (ListView) view.findViewById(R.id.leave_request_detail);
			leaveRequestListAdapter = new LeaveRequestsListAdapter(
					getActivity(), leaveRequests);
			list.setAdapter(leaveRequestListAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adap, View view,
						int position, long id) {

					// The item is read from the adapter at the tapped position, so it is the same
					// object the row displays.
					LeaveRequests modal = leaveRequestListAdapter
							.getItem(position);
					pushLeaveApprovalActivity(modal);
				}

			});

			list.setVisibility(View.VISIBLE);
		} else {
			TextView emptyTextView = (TextView) view
					.findViewById(R.id.empty_leave_request);
			emptyTextView.setText(getResources().getString(
					R.string.empty_leave_requests_list));
			emptyTextView.setVisibility(View.VISIBLE);

		}
	}

	private void pushLeaveApprovalActivity(LeaveRequests modal) {
		Intent intent = new Intent(getActivity(), LeaveApprovalActivity.class);
		// putParcelableArrayList is also used with this type, so LeaveRequests is Parcelable and
		// can travel as an Intent extra.
		intent.putExtra("leave_request_data", modal);
		startActivity(intent);
	}

	/**
	 * Background task to fetch the leave requests over HTTP.
	 * 
	 */
	public class FetchLeaveRequests extends
			AsyncTask<String, Void, LeaveRequestInfo> {

		private final String TAG = FetchLeaveRequests.class.getSimpleName();

		private ProgressDialog progressDialog;
		/**
		 * A weak reference lets the fragment be garbage-collected while the request is still
		 * running.
		 */
		private WeakReference<LeaveRequestsActivity> ref;

		public FetchLeaveRequests(LeaveRequestsActivity ref) {
			this.ref = new WeakReference<LeaveRequestsActivity>(ref);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The non-cancelable spinner blocks input until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected LeaveRequestInfo doInBackground(String... params) {

			LeaveRequestInfo data = null;
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			// The query carries the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();

				// Any non-200 status leaves data null, which onResponseReceived turns into an
				// empty list.
				if (statusCode == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());

					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);

					JSONObject responseObject = new JSONObject(strResponse);
					data = LeaveRequestInfoParser
							.parseLeaveRequestInfo(responseObject);

					// A parsed reply is kept only when both the result code and the result match
					// the success constants; otherwise it is discarded as null.
					if (!(data.getResultCode() == NetworkConstant.OK && data
							.getResult() == NetworkConstant.SUCCESS)) {
						data = null;
					}
				}

			} catch (IOException e) {
				// I/O and JSON failures are logged and fall through to return null, so the screen
				// shows the empty-list text.
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return data;
		}

		@Override
		protected void onPostExecute(LeaveRequestInfo leaveRequestInfo) {
			// Returns without touching the UI once the fragment is detached from its activity.
			if (getActivity() == null) {
				return;
			}
			// The dialog is only dismissed while the fragment and its activity remain.
			if (ref.get() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			// The result reaches the fragment through the weak reference rather than the enclosing
			// instance.
			ref.get().onResponseReceived(leaveRequestInfo);
		}
	};

	/**
	 * Received reponse from fetch leave request call.
	 * 
	 * if leaveRequestInfo is not null, generate list else if leaveRequestInfo
	 * is null, then the empty list is generated.
	 */
	public void onResponseReceived(LeaveRequestInfo leaveRequestInfo) {
		// A null result is replaced by an info holding an empty list, so generateList takes its
		// empty branch.
		if (leaveRequestInfo == null) {
			leaveRequestInfo = new LeaveRequestInfo();
			leaveRequestInfo.setLeaveRequests(new ArrayList<LeaveRequests>());
		}

		// After the substitution above, the else branch runs only when a parsed info carries a
		// null list.
		if (leaveRequestInfo != null && leaveRequestInfo.getLeaveRequests() != null) {
			this.leaveRequests = leaveRequestInfo.getLeaveRequests();
			generateList(this.leaveRequests);
		} else {
			this.leaveRequests = new ArrayList<LeaveRequests>();
			generateList(this.leaveRequests);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Before the first load no key is stored; on restore the list then reads as null and the
		// empty text shows until the fetch started in onResume returns.
		if (leaveRequests != null) {
			bundle.putParcelableArrayList(SAVED_LEAVE_REQUEST_LIST, leaveRequests);
		}
	}

	
}
