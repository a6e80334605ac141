package com.lanretix.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.fragment.StaffFragment;
import com.lanretix.common.bo.Staff;
import com.lanretix.common.bo.StaffInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.StaffInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the staff grouped by type in tabs.
 */
public class StaffActivity extends BaseActivity {

	/**
	 * The StaffTypeAdapter used by viewPager.
	 */
	private StaffTypeAdapter adapter;
	
	/**
	 * The indicator for viewPager.
	 */
	private TabPageIndicator indicator;
	
	/**
	 * Array list containing staff information.
	 */
	private ArrayList<Staff> staffs;
	
	/**
	 * Key to store the staff list in activity state.
	 * */
	private static final String SAVED_STAFF = "saved_staff";

	/**
	 * The ImageView used for custom back button.
	 */
	private ImageView imgBackStaff;

	/**
	 * The running staff request, cancelled when the activity is destroyed.
	 */
	private AsyncTask<String, Void, StaffInfo> fetchStaff;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staffs);
		
		setTitle(getResources().getString(R.string.activity_staffs));
		
		adapter = new StaffTypeAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.vp_staffs);
		pager.setAdapter(adapter);
		
		
        indicator = (TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // custom back button
		imgBackStaff = (ImageView) findViewById(R.id.imgBackStaff);
		imgBackStaff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A recreated activity rebuilds its tabs from a saved list and makes no new request; with
		// no list saved it requests the staff again.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_STAFF)) {
			staffs = savedInstanceState.getParcelableArrayList(SAVED_STAFF);
			addStaffFragment(staffs);
		} else {
			String sessionId = GurueduPref.getInstance().getString(this,
					"session_id", null);
			String url = "https://api.schoolportal.example/ConnApp.svc/getStaff?sessionId="
					+ sessionId;
			// When offline no request is made, so neither the tabs nor the empty-list message are
			// shown.
			if (isNetworkAvailable()) {
				fetchStaff = new FetchStaff().execute(url);
			}
		}

	}

	/**
	 * Background task to fetch Staff information.
	 *
	 */
	public class FetchStaff extends AsyncTask<String, Void, StaffInfo> {

		/**
		 * The progress dialog shown while fetching staff information.
		 */
		private ProgressDialog progressDialog;

		/**
		 * The TAG string used for logging.
		 */
		private final String TAG = "TAG";

		/**
		 * Called on main thread before fetching staff information.
		 */
		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so the user waits until the request finishes or fails.
			progressDialog = new ProgressDialog(StaffActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Called after background thread finishes.
		 * Hides progress dialog and calls StaffActivity's onResponseReceived() method.
		 * @param staffInfo The StaffInfo object used to retrieve Staff information.
		 */
		@Override
		protected void onPostExecute(StaffInfo staffInfo) {
			// The dialog is dismissed before the result is handled, so the empty-list message is
			// never hidden behind it.
			progressDialog.dismiss();
			onResponseReceived(staffInfo);
		}

		/**
		 * Called on background thread after onPreExecute method finishes.
		 * Fetches the Staff information returns it.
		 * @return The StaffInfo object used to retrieve Staff information.
		 */
		@Override
		protected StaffInfo doInBackground(String... params) {
			DefaultHttpClient client = GurueduHttpClient.getHttpClient();
			// the query string carries the session id, so it is left out of the log
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpGet = new HttpGet(params[0]);
			HttpResponse response;
			StaffInfo staffInfo = null;
			try {
				response = client.execute(httpGet);
				// Any status other than 200 skips parsing and ends in a null result.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils
							.toString(response.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
					JSONObject jsonObject = new JSONObject(strResponse);
					staffInfo = StaffInfoParser.parseStaffInfo(jsonObject);
				
					// A body that parses is still rejected unless the server reports result code
					// 200 and result 1. Otherwise the parsed object is dropped and null is
					// returned.
					if (staffInfo.getResultCode() == NetworkConstant.OK
							&& staffInfo.getResult() == NetworkConstant.SUCCESS) {
						return staffInfo;
					}
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			// Any non-200 status, I/O error or JSON error returns null, and onResponseReceived
			// shows the empty-staff message for it.
			return null;
		}
	}

	/**
	 * Callback method received after fetching Staff information.
	 * Extracts the array list of Staffs from the StaffInfo and adds each item to adapter.
	 * @param staffInfo The StaffInfo object containing Staff information.
	 */
	public void onResponseReceived(StaffInfo staffInfo) {

		// A null result fails the instanceof test, so a failed request and an empty list both lead
		// to the empty-staff branch.
		if (staffInfo instanceof StaffInfo && staffInfo.getStaffs() != null
				&& staffInfo.getStaffs().size() > 0) {
			staffs = staffInfo.getStaffs();
			addStaffFragment(staffs);
		}else{
			findViewById(R.id.ll_simple_tab).setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.empty);
			textView.setVisibility(View.VISIBLE);
			textView.setText(getResources().getString(R.string.empty_staff_list));
		}
		
	}

	/**
	 * Adds Staff fragments to adapter.
	 * @param staffs array list of Staffs.
	 */
	private void addStaffFragment(ArrayList<Staff> staffs) {
		// Each Staff entry becomes one tab, in list order. getPageTitle reads titles from staffs
		// by the same index, so the fragments and staffs must stay aligned.
		for (int i = 0; i < staffs.size(); i++) {
			StaffFragment fragment = StaffFragment.newInstance(staffs.get(i));
			adapter.addStaff(fragment);
		}
		
		// The indicator keeps its own tab views and only redraws them when told the adapter
		// changed.
		indicator.notifyDataSetChanged();
	}

	/**
	 * Keeps the Staff array list in activity state.
	 * @param outState The bundle used to keep state info.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The list is only saved after a fetch that returned staff or after a restore, so a failed
		// fetch leaves nothing to restore.
		if (staffs != null) {
			outState.putParcelableArrayList(SAVED_STAFF, staffs);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fetchStaff != null) {
			fetchStaff.cancel(true);
		}
	}
	
	/**
	 * The class used to create Staff fragments.
	 *
	 */
	private class StaffTypeAdapter extends FragmentPagerAdapter {

		/**
		 * The array list of Staff fragments
		 */
		private ArrayList<StaffFragment> fragments;

		/**
		 * The constructor which creates array list of Staff fragments
		 * @param fm The FragmentManager used by viewPager.
		 */
		public StaffTypeAdapter(FragmentManager fm) {
			super(fm);
			fragments = new ArrayList<StaffFragment>();
		}

		/**
		 * Returns the current staff fragment depending on the position.
		 * @param position The position of fragment.
		 */
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/**
		 * Returns the title of the Staff.
		 * This method is used by the viewPager.
		 * @param position The position of item whose type we need to get.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// The title comes from the activity's staffs list, not from the fragment at this
			// position.
			return staffs.get(position).getType();
		}

		/**
		 * Returns the number of staff fragments.
		 */
		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Adds the StaffFragment to the array list of staff fragments.
		 * @param fragment The StaffFragment to be added to ArrayList.
		 */
		public void addStaff(StaffFragment fragment) {
			fragments.add(fragment);
			// The pager is notified on every add, so it redraws once per staff entry.
			notifyDataSetChanged();
		}
	}

}
