/*
 * Fragment that shows a school's name, address, two further text fields and a picture. Its data
 * comes from the saved state after recreation, from a copy cached in DBHelper, or else from a
 * getSchoolInfo request that the inner FetchSchoolInfo task runs when the network is up. Cached
 * rows arrive as a String array through onArrayReceived, and server results arrive as a School
 * through onResponseReceived. Both paths end in showImage, which loads the picture with Universal
 * Image Loader and toggles a spinner. Pull-to-refresh drops the cache and fetches again.
 */
package com.lanretix.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.bo.School;
import com.lanretix.common.bo.SchoolInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.SchoolInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.database.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolProfileActivity extends Fragment

{

	private School school;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private static final String SCHOOL_SAVED_DETAIL = "school_saved_detail";
	private static final String PROFILE_URL = "profile_url";
	private static final String SCHOOL_DATA = "school_data";
	View view;
	RelativeLayout school_layout;
	String[] schooldata;
	String profileUrl;
	/**
	 * A static flag shared by every instance; this class only writes it, setting it to false when
	 * a swipe refresh starts.
	 */
	public static boolean progress = true;
	private SwipeRefreshLayout swipeRefreshContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_school_profile, container, false);
		school_layout=(RelativeLayout) view.findViewById(R.id.school_layout);
		// helper is declared as a field further down, and it must be set before the branches below
		// query the cache.
		helper=new DBHelper(getActivity());
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_school_profile));
		if (savedInstanceState != null) {
			school = savedInstanceState.getParcelable(SCHOOL_SAVED_DETAIL);
			profileUrl = savedInstanceState.getString(PROFILE_URL);
			schooldata = savedInstanceState.getStringArray(SCHOOL_DATA);
			// Both methods are called because the saved state may hold either form, an array from
			// a cache load or a School from a fetch; each method ignores a null argument.
			onArrayReceived(schooldata);
			onResponseReceived(school);
		} else {
			String sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
			// With no stored session id, no URL is built and nothing is loaded.
			if (sessionId != null) {
			profileUrl = "https://api.portal.example/ConnApp.svc/getSchoolInfo?sessionId=" + sessionId;
			// The cached copy is preferred. A fetch happens only when the cache check fails and a
			// connection is available; otherwise the screen stays blank and no message is shown.
			if(helper.ChkSchoolProfileData()){
				schooldata=	helper.getSchoolProfile();
				onArrayReceived(schooldata);
			
			} else {
				// Splitting on the question mark logs only the address part, which keeps the query
				// string with the session id out of the log.
				Log.d("SchoolProfileActivity","reponse*******"+profileUrl.split("\\?")[0]);
				if (NetworkUtil
						.checkNetworkStatus(getActivity())) {
				new FetchSchoolInfo(this).execute(profileUrl);
				}
				}
			}
		}
		swipeRefreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshContainer);
		swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (NetworkUtil
						.checkNetworkStatus(getActivity())) {
					progress = false;
					// Dropping the cached row makes the cache check in onCreateView fail until the
					// profile is stored again.
					if (helper.ChkSchoolProfileData()) {
						helper.DeleteSchoolProfile();
					}
					new FetchSchoolInfo(SchoolProfileActivity.this).execute(profileUrl);
				} else {
					// No task runs on this path, so the refresh spinner has to be stopped here
					// rather than in onPostExecute.
					if (swipeRefreshContainer.isRefreshing())
						swipeRefreshContainer.setRefreshing(false);
					Toast.makeText(getActivity(), "No Internet Connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		return view;
		}
	DBHelper helper;
	/**
	 * Expected array layout: index 3 is the name, 0 the address, 1 the website field, 4 the
	 * principal field and 2 the image URL. At least five entries are needed.
	 */
	public void onArrayReceived(String[] schooldata) {
		if (schooldata != null) {
		TextView schoolNameTextView = (TextView) view.findViewById(R.id.tv_school_name);
		schoolNameTextView.setText(schooldata[3]);

		TextView schoolAddressTextView = (TextView) view.findViewById(R.id.tv_school_address);
		schoolAddressTextView.setText(schooldata[0]);

		TextView schoolWebSiteTextView = (TextView) view.findViewById(R.id.tv_school_website);
		schoolWebSiteTextView.setText(schooldata[1]);

		TextView principalTextView = (TextView) view.findViewById(R.id.tv_principal_name);
		principalTextView.setText(schooldata[4]);
		showImage(schooldata[2]);
		}
	}

	
	public void onResponseReceived(School school) {
		
		// The School is kept so onSaveInstanceState can store it; a null result leaves the views
		// unchanged.
		if (school != null) {
			this.school = school;
			TextView schoolNameTextView = (TextView) view.findViewById(R.id.tv_school_name);
			schoolNameTextView.setText(school.getName());

			TextView schoolAddressTextView = (TextView) view.findViewById(R.id.tv_school_address);
			schoolAddressTextView.setText(school.getAddress());

			TextView schoolWebSiteTextView = (TextView) view.findViewById(R.id.tv_school_website);
			schoolWebSiteTextView.setText(school.getEmail());

			TextView principalTextView = (TextView) view.findViewById(R.id.tv_principal_name);
			principalTextView.setText(school.getPhone());
			showImage(school.getLogo());
		}
	}

	private void showImage(String url) {
		
		ImageView schoolPictureImageView = (ImageView) view.findViewById(R.id.iv_school_picture);
		ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
		loadImage(url, schoolPictureImageView, spinner);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	
		if (school != null) {
			outState.putParcelable(SCHOOL_SAVED_DETAIL, school);
		}
		// profileUrl is saved so that a swipe refresh after recreation still has an address to
		// fetch. schooldata is saved even when null, which onArrayReceived then skips.
		outState.putString(PROFILE_URL, profileUrl);
		outState.putStringArray(SCHOOL_DATA, schooldata);
		
					}

	protected void loadImage(String url, final ImageView view, final ProgressBar spinner) {
		// Placeholder drawables cover an empty URI and a failed load. The view is cleared before
		// each load, and images are cached on disc, scaled exactly, decoded as RGB_565 (two bytes
		// per pixel) and faded in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// The listener only drives the spinner: it is visible while loading and hidden on failure
		// or completion. The spinner can be null, so each callback checks it first.
		imageLoader.displayImage(url, view, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (spinner != null)
					spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (spinner != null)
					spinner.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Being a non-static inner class, the task reads the outer fragment's getActivity and
	 * swipeRefreshContainer directly, in addition to holding the weak reference.
	 */
	public class FetchSchoolInfo extends AsyncTask<String, Void, SchoolInfo> {

		private final String TAG = FetchSchoolInfo.class.getName();
		private ProgressDialog progressDialog;
		private WeakReference<SchoolProfileActivity> ref;

		public FetchSchoolInfo(SchoolProfileActivity ref) {
			this.ref = new WeakReference<SchoolProfileActivity>(ref);
		}

		@Override
		protected void onPreExecute() {
			 
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			// The blocking dialog is created but not shown during a swipe refresh, because the
			// refresh spinner already shows progress.
			if(swipeRefreshContainer == null || !swipeRefreshContainer.isRefreshing())
				progressDialog.show();
		}

		@Override
		protected SchoolInfo doInBackground(String... params) {

			DefaultHttpClient httpClient = GurueduHttpClient.getHttpClient();
			GurueduLog.i(TAG, "Request to server is:  " + params[0].split("\\?")[0]);
			HttpGet httpGet = new HttpGet(params[0]);
			try {
				HttpResponse response = httpClient.execute(httpGet);
				// A result is returned only for HTTP 200 whose parsed result code is OK and result
				// is SUCCESS. Any other status, an I/O error or malformed JSON yields null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResponse = EntityUtils.toString(response.getEntity());
					Log.d("FetchSchoolInfo","Reponse*****"+strResponse);
					GurueduLog.i(TAG, "Response from server is:  " + strResponse);
					SchoolInfo info = SchoolInfoParser.parseSchoolInfo(new JSONObject(strResponse),
							getActivity());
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

		@Override
		protected void onPostExecute(SchoolInfo modal) {
			// When the fragment is no longer attached, getActivity is null and no view is touched.
			if (getActivity() == null)
				return;
			if (ref.get() != null)
				if (!getActivity().isFinishing()) {
					progressDialog.dismiss();
			}
			if (swipeRefreshContainer.isRefreshing())
				swipeRefreshContainer.setRefreshing(false);
			// A non-null result is shown through onResponseReceived. A null one clears the stored
			// authorized flag and shows an error toast.
			if (modal != null) {
				ref.get().onResponseReceived(modal.getSchool());
				progressDialog.dismiss();
				if (swipeRefreshContainer.isRefreshing())
					swipeRefreshContainer.setRefreshing(false);
			} else {
				GurueduPref.getInstance().saveBoolean(getActivity(), "authorized", false);
				Toast.makeText(getActivity(), ref.get().getResources().getString(R.string.error_fetch_school_info),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
