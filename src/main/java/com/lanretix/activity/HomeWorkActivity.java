/*
 * Lists homework subjects for a student, taking them from the saved instance state, from the
 * server through a background task, or from the local database when there is no network. The
 * session and registration ids come from the fragment arguments when present, otherwise from
 * preferences, and form the query of the request. FetchHomeWork parses the JSON reply off the main
 * thread and hands the result to setHomeWorkInfo, which rebuilds the list. Tapping a row opens
 * HomeWorkDetailActivity with that subject's fields. The static progress flag chooses between the
 * blocking dialog (first load) and the pull-to-refresh indicator (refresh).
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.activity.adapter.HomeWorkListAdapter;
import com.lanretix.common.bo.HomeWorkInfo;
import com.lanretix.common.bo.HomeworkSubject;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.HomeWorkInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.database.DBHelper;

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

public class HomeWorkActivity extends Fragment {
	/**
	 * Bundle key for the subject list, written in onSaveInstanceState and read back in
	 * onCreateView.
	 */
	private static final String SAVED_HOME_WORKS = "save_home_works";
	private ArrayList<HomeworkSubject> homeWorks;
	private HomeWorkListAdapter homeWorkListAdater;
	private ProgressDialog progressDialog;
    private String TAG;
    private WeakReference<HomeWorkActivity> ref;
    /**
     * Static, so it is shared by every instance; FetchHomeWork reads it once in onPreExecute, and
     * true shows the blocking dialog.
     */
    public static boolean progress = true;
	private SwipeRefreshLayout swipeRefreshContainer;
	Fragment fragment;
	FragmentTransaction ft;
	ListView hwlayoutlist,list;
	View view;
	LinearLayout hwlayout;
	TableRow row;
	DBHelper helper;
	String sessionId, regId;
   
   
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
	     view = inflater.inflate(R.layout.activity_homework, container, false);
	     hwlayout = (LinearLayout)view.findViewById(R.id.homework);
	     BaseActivity.setTitle(getActivity(),getResources().getString(R.string.activity_home_work));
	     sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
			regId = GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
			
		
    hwlayoutlist =(ListView)view.findViewById(R.id.homework_list);
    helper = new DBHelper( getActivity());
    // Arguments take precedence: with a bundle the ids come from "session_id" and "stud_reg_id",
    // otherwise from the preference keys "session_id" and "reg_id"; a missing bundle key gives
    // null.
    Bundle bundle = getArguments();
    if (bundle != null) {
		sessionId = bundle.getString("session_id");
        regId = bundle.getString("stud_reg_id");
	}else{
		sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		regId = GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
	}
		
		// Built once here and captured by the refresh listener, so the first load and every
		// refresh request this same query.
		final String homeWorkurl = "https://api.schoolapp.example/AppService.svc/getHomeWork?sessionId="+sessionId+"&regId="+regId;
		// On recreation, such as a rotation, the saved list is shown without a new request.
		if (savedInstanceState != null) {
			homeWorks = savedInstanceState.getParcelableArrayList(SAVED_HOME_WORKS);
			generateList(homeWorks);
		}else{
			// Online: cached rows are deleted first, then the fetch starts. Offline: cached rows
			// are shown only when the database has any, otherwise the list gets no adapter.
			if(NetworkUtil.checkNetworkStatus(getActivity())){
				
				progress = true;
				helper.DeleteHomeWork();
				new FetchHomeWork().execute(homeWorkurl);
			}else{
				if (helper.ChkHomeWorkData()) {
					homeWorks = helper.getAllHomeWork();
		        	generateList(homeWorks);
				}
			}
		}
		
		swipeRefreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshContainer);
        swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {

					if (NetworkUtil.checkNetworkStatus(getActivity())) {
						sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
						regId = GurueduPref.getInstance().getString(getActivity(), "reg_id", null);
						// False keeps the dialog hidden, since the swipe indicator already shows
						// the refresh.
						progress = false;
						if (helper.ChkHomeWorkData()) {
							helper.DeleteHomeWork();
						}
						new FetchHomeWork().execute(homeWorkurl);
					} else {
						// No task runs when offline, so setHomeWorkInfo will not stop the
						// indicator; it is stopped here instead.
						if (swipeRefreshContainer.isRefreshing()) {
							swipeRefreshContainer.setRefreshing(false);
						}
						Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
					}
			
			}
		});
		

        return view;
    }
	 
	
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A null list is not stored; restoring then reads null and generateList takes the empty
		// path.
		if (homeWorks != null) {
			outState.putParcelableArrayList(SAVED_HOME_WORKS, homeWorks);
		}
	}
    
	
	
	/**
	 * Looks the list view up again in the inflated layout. A non-empty list gets a fresh adapter
	 * and click handler; a null or empty list gets the empty-list text instead. Returns the list
	 * view.
	 */
	private ListView generateList(ArrayList<HomeworkSubject> homeWorks) {
		list = (ListView) view.findViewById(R.id.homework_list);
		if (list != null && homeWorks != null && homeWorks.size() > 0) {
			homeWorkListAdater = new HomeWorkListAdapter(getActivity(),homeWorks);
			list.setAdapter(homeWorkListAdater);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adap, View view,
						int position, long id) {

					// The clicked position indexes straight into the adapter's subjects.
					pushHomeWorkDetailActivity(homeWorkListAdater.getItem(position));
				}
			});
		} else {

			TextView emptyTextView = new TextView(getActivity());
			emptyTextView.setText(getResources().getString(
					R.string.empty_home_work_list));
			list.setEmptyView(emptyTextView);

		}

		return list;
	}

	/**
	 * Callback from FetchHomeWork.onPostExecute. It stops any refresh indicator and keeps the
	 * subjects in homeWorks so they can be saved. A null result (failure or rejected reply)
	 * becomes an empty list and shows the empty text.
	 */
	public void setHomeWorkInfo(HomeWorkInfo homeWork) {
		if (swipeRefreshContainer.isRefreshing()) {
			swipeRefreshContainer.setRefreshing(false);
		}
		if (homeWork != null) {
			
			this.homeWorks = homeWork.getHomework().getSubjects();
			generateList(homeWork.getHomework().getSubjects());
		} else {
			generateList(new ArrayList<HomeworkSubject>());
		}
	}
    
	/**
	 * The image, description, subject and assignment date go into extras under the detail screen's
	 * own keys; the image travels as HOME_WORK_URL.
	 */
	private void pushHomeWorkDetailActivity(HomeworkSubject data) {
	
		Intent intent = new Intent( getActivity(), HomeWorkDetailActivity.class);
		intent.putExtra(HomeWorkDetailActivity.HOME_WORK_URL, data.getImage());
		intent.putExtra(HomeWorkDetailActivity.HOME_WORK_DES,data.getDescription());
		intent.putExtra(HomeWorkDetailActivity.HOME_WORK_SUBJECT,data.getSubject());
		
		intent.putExtra(HomeWorkDetailActivity.HOME_WORK_DATE,data.getAssigmentDate());
		startActivity(intent);
	}
	
	
	/**
	 * Takes the request URL as params[0] and yields the parsed HomeWorkInfo, or null on any
	 * failure.
	 */
	public class FetchHomeWork extends AsyncTask<String, Void, HomeWorkInfo> {

		private ProgressDialog progressDialog;
		private final String TAG = FetchHomeWork.class.getSimpleName();
		private WeakReference<HomeWorkActivity> ref;

		@Override
		protected void onPreExecute() {
			boolean isDialogShow = progress;
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			if (isDialogShow) {
				progressDialog.show();
			}
		}

		@Override
		protected HomeWorkInfo doInBackground(String... params) {
			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			// The query string carries the session id, so only the path is logged
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
	        HttpGet httpGet = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpGet);
				// Any status other than 200 skips parsing and falls through to return null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String responseEntity = EntityUtils.toString(response
							.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ responseEntity);
					Log.d("FetchHomeWork","Response*****"+responseEntity);
					// The fragment may have been detached during the request, and the parser needs
					// its activity.
					if (getActivity() == null) {
						return null;
					}
					HomeWorkInfo homeWorkInfo = new HomeWorkInfoParser(getActivity())
							.parseHomeWorkInfo(new JSONObject(responseEntity));
					// Accepted only when both resultCode is OK and result is SUCCESS; anything
					// else is treated like a failed request.
					if (homeWorkInfo.getResultCode() == NetworkConstant.OK && homeWorkInfo.getResult() == NetworkConstant.SUCCESS) {
						return homeWorkInfo;
					}
					return null;
				}
			} catch (IOException e) {
				GurueduLog.e(TAG, "Eror while logging to server. " + e);
			} catch (JSONException e) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(HomeWorkInfo homeWork) {
			// Once detached, the dialog and the list are left alone.
			if (getActivity() == null) {
				return;
			}

			if (getActivity() != null && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}
			setHomeWorkInfo(homeWork);

		}
	}
	
	
}
