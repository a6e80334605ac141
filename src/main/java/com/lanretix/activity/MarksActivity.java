/*
 * Shows a student's marks as one swipeable tab per exam and opens a detail screen for the tab in
 * view. On first creation it takes the session and registration ids from the launching Intent, or
 * from stored preferences when the Intent has no extras, and starts FetchMarks. The task hands its
 * result to onResponseReceived, which either builds one MarksFragment per exam or shows an empty
 * message. The exam list and both ids are saved with the instance state, so a recreated screen
 * rebuilds its tabs from the bundle instead of fetching again.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.fragment.MarksFragment;
import com.lanretix.common.bo.Exam;
import com.lanretix.common.bo.MarksInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.parser.MarksInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.viewpagerindicator.TabPageIndicator;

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

public class MarksActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Holds the fragments in the same order as exams, so one tab index picks both its fragment and
	 * its title.
	 */
	private MarksTypeAdapter adapter;
	private TabPageIndicator indicator;
	private ArrayList<Exam> exams;
	/**
	 * Index of the visible tab, updated by onPageSelected and read when opening the detail screen;
	 * it starts at 0, the first tab.
	 */
	private int currentSelectedPage;
	private String sessionId;
	private String regId;

	private ImageView imgBack;

	private static final String SAVED_EXAMS_LIST = "saved_exam_list";
	private static final String SAVED_SESSION_ID = "saved_session_id";
	private static final String SAVED_REG_ID = "saved_reg_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marks);

		adapter = new MarksTypeAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.vp_marks);
		pager.setAdapter(adapter);
		// Keeps one page on each side of the visible one alive instead of destroying it when
		// swiped away.
		pager.setOffscreenPageLimit(1);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// The listener is registered on the indicator rather than on the pager, because the
		// indicator already listens to the pager and forwards page changes to this listener.
		indicator.setOnPageChangeListener(this);

		TextView marksTxt = (TextView) findViewById(R.id.marksTxt);
		marksTxt.setText(getResources().getString(R.string.activity_marks));

		TextView markDetailTextView = (TextView) findViewById(R.id.tv_view_detail);
		// The empty href only styles the text as a link; the link points nowhere by itself.
		markDetailTextView.setText(Html
				.fromHtml("<a href=''>Marks Detail</a>"));

		imgBack = (ImageView) findViewById(R.id.imgBack);		
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Restores only when an exam list was saved, so a screen recreated before a fetch
		// succeeded has no such key and fetches again through the else branch.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_EXAMS_LIST)) {
			exams = savedInstanceState.getParcelableArrayList(SAVED_EXAMS_LIST);
			sessionId = savedInstanceState.getString(SAVED_SESSION_ID);
			regId = savedInstanceState.getString(SAVED_REG_ID);
			addMarksFragment(exams);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				sessionId = bundle.getString("session_id");
				regId = bundle.getString("stud_reg_id");
			} else {
				sessionId = GurueduPref.getInstance().getString(this,
						"session_id", null);
				regId = GurueduPref.getInstance().getString(this,
						"reg_id", null);
			}
			// make server request
			String url = "https://api.schoolportal.example/ConnApp.svc/getMarks?sessionId="
					+ sessionId + "&regId=" + regId;	
			// With no network no request is made, onResponseReceived never runs, and the screen
			// keeps its empty tabs without the empty message.
			if (isNetworkAvailable()) {
				new FetchMarks(this).execute(url);
			}
		}
	}

	/**
	 * Called when result from server is received.
	 */
	public void onResponseReceived(MarksInfo marks) {
		// The instanceof test is false for null, so a failed fetch, a null exam list and an empty
		// list all end in the empty-message branch.
		if ((marks instanceof MarksInfo)
				&& (marks.getExams() != null && marks.getExams().size() > 0)) {
			exams = marks.getExams();
			addMarksFragment(exams);
		} else {
			findViewById(R.id.ll_simple_tab).setVisibility(View.GONE);
			TextView empty = (TextView) findViewById(R.id.empty);
			empty.setVisibility(View.VISIBLE);
			empty.setText(getResources().getString(R.string.empty_mark_list));
		}
	}

	private void addMarksFragment(ArrayList<Exam> exams) {
		// Appends one fragment per exam in list order; the adapter notifies the pager on each add,
		// and the indicator redraws its tabs once after the loop.
		for (int i = 0; i < exams.size(); i++) {
			MarksFragment fragment = MarksFragment.newInstance(exams
					.get(i));
			adapter.addMark(fragment);
		}
		indicator.notifyDataSetChanged();
	}

	/**
	 * Pages come from a list filled only through addMark, while titles are read from the
	 * activity's exams, so both lists must be built in the same order.
	 */
	private class MarksTypeAdapter extends FragmentPagerAdapter {
		private ArrayList<MarksFragment> fragments = new ArrayList<MarksFragment>();

		public MarksTypeAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return exams.get(position).getName();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public void addMark(MarksFragment fragment) {
			fragments.add(fragment);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Nothing to do.
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Nothing to do.
	}

	@Override
	public void onPageSelected(int pageIndex) {
		currentSelectedPage = pageIndex;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The list is saved only when present, which is how onCreate tells a finished fetch from
		// one that never returned.
		if (exams != null) {
			outState.putParcelableArrayList(SAVED_EXAMS_LIST, exams);
		}
		outState.putString(SAVED_SESSION_ID, sessionId);
		outState.putString(SAVED_REG_ID, regId);
	}

	private void showMarksDetail() {
		// Expects exams to be loaded. The detail screen receives the exam's name, not its index,
		// as its exam type; on the second tab currentSelectedPage is 1 and the name of
		// exams.get(1) is passed.
		String examType = exams.get(currentSelectedPage).getName();
		Intent intent = new Intent(this, MarksDetailActivity.class);
		intent.putExtra("session_id", sessionId);
		intent.putExtra("stud_reg_id", regId);
		intent.putExtra("exam_type", examType);
		startActivity(intent);
	}

	/**
	 * Public and taking a View, the form Android requires for a handler named in a layout's
	 * onClick attribute.
	 */
	public void onViewDetailClick(View view) {
		showMarksDetail();
	}

	/**
	 * Inner class responsible to connect to server and fetch marks.
	 * 
	 */
	public class FetchMarks extends AsyncTask<String, Void, MarksInfo> {
		private final String TAG = FetchMarks.class.getSimpleName();
		private ProgressDialog progressDialog;
		/**
		 * The weak reference lets the activity be collected while the request runs; onPostExecute
		 * checks it before touching the UI.
		 */
		private WeakReference<MarksActivity> ref;

		public FetchMarks(MarksActivity ref) {
			this.ref = new WeakReference<MarksActivity>(ref);
		}

		/**
		 * Displays progress dialog till data is fetched from server.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MarksActivity.this);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the user cannot close the spinner while the request runs; only
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected MarksInfo doInBackground(String... params) {

			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			// the query string carries the session id, so it is not logged
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response
							.getEntity());
					GurueduLog.i(TAG, "Response from server is:  "
							+ strResponse);
					Log.d("FetchMarks", "Response*******" + strResponse);
					JSONObject jsonObject = new JSONObject(strResponse);

					MarksInfo marks = MarksInfoParser.parseMarksInfo(
							jsonObject, MarksActivity.this);
					// A 200 reply still counts as a failure unless both the result code and the
					// result match the success constants; every failure path falls through to
					// return null.
					if ((marks.getResultCode() == NetworkConstant.OK)
							&& (marks.getResult() == NetworkConstant.SUCCESS)) {
						return marks;
					}
				}
			} catch (IOException exception) {
				GurueduLog.e(TAG, "Eror while logging to server. " + exception);
			} catch (JSONException exception) {
				GurueduLog.e(TAG, "JSON erro while parsing.  " + exception);
			}
			return null;
		}

		/**
		 * dismisses progress dialog and return result to 'MarksActivity', unless it is gone,
		 * finishing or being recreated (its dialog's window went with it).
		 */
		@Override
		protected void onPostExecute(MarksInfo marks) {
			if (ref.get() == null || ref.get().isFinishing() || ref.get().isChangingConfigurations()) {
				return;
			}
			progressDialog.dismiss();
			ref.get().onResponseReceived(marks);
		}
	}

}
