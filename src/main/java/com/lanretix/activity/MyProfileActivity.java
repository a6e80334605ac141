/*
 * Profile screen fragment that shows the signed-in user's name, email, phone, user-name line and
 * picture, and opens a change-password screen. It fills the views from one of two sources: a
 * String array read from the local database through onArrayReceived, or a MyProfile object fetched
 * by FetchUserInfo and passed to onResponseReceived. On first creation, stored database data is
 * used when present and the network only otherwise. A swipe-to-refresh deletes the stored profile
 * and fetches again. Saved instance state carries the parsed profile, the URL and the array, so a
 * recreated fragment redraws without a request.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.bo.MyProfile;
import com.lanretix.common.bo.MyProfileInfo;
import com.lanretix.common.network.GurueduHttpClient;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.network.NetworkUtil;
import com.lanretix.common.parser.MyProfileInfoParser;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.GurueduLog;
import com.lanretix.database.DBHelper;
import com.lanretix.task.FetchSchoolInfo1;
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

public class MyProfileActivity extends Fragment {

	private MyProfile myprofile;
	private static final String PROFILE_SAVED_DETAIL = "school_saved_detail";
	private static final String PROFILE_URL = "profile_url";
	private static final String PROFILE_DATA = "profile_data";
	View view;
	String sessionId, profileUrl,profiledata[];
	/**
	 * Static, so every instance of this fragment shares it: the refresh handler sets it to false
	 * to fetch without the dialog, and no shown code sets it back to true.
	 */
	public static boolean progress = true;
	Button changePassword;
	private SwipeRefreshLayout swipeRefreshContainer;
	RelativeLayout mProfile_layout;
	DBHelper helper;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_my_profile, container, false);
		
		mProfile_layout = (RelativeLayout) view.findViewById(R.id.mprofile_layout);
		helper = new DBHelper(getActivity());
		
		
		BaseActivity.setTitle(getActivity(), getResources().getString(
				R.string.activity_my_profile));

		changePassword = (Button) view.findViewById(R.id.btn_change_password);

		// On recreation both paths run; each skips a null source, so whichever one was filled
		// before redraws the views.
		if (savedInstanceState != null) {
			myprofile = savedInstanceState.getParcelable(PROFILE_SAVED_DETAIL);
			profileUrl = savedInstanceState.getString(PROFILE_URL);
			profiledata = savedInstanceState.getStringArray(PROFILE_DATA);
			onArrayReceived(profiledata);
			onResponseReceived(myprofile);
		} else {

			sessionId = GurueduPref.getInstance().getString(getActivity(),
					"session_id", null);
			// Without a stored session id no URL is built and nothing is loaded.
			if (null != sessionId) {
				profileUrl = "https://api.schoolportal.example/ConnApp.svc/getUserProfile?sessionId="
						+ sessionId;
				// the query string carries the session id, so it is not logged
				Log.d("MyProfileActivity", "response***" + profileUrl.split("\\?")[0]);
				// Stored profile data is used before the network, so a first visit fetches only
				// when the database has none.
				if(helper.ChkMyProfileData()){						
					profiledata = helper.getMyProfile();						
					onArrayReceived(profiledata);						
				} else if (NetworkUtil.checkNetworkStatus(getActivity())) {
					new FetchUserInfo(this).execute(profileUrl);
				}
			}
		}

		changePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces this fragment in the home_content container with the change-password
				// screen, without adding the change to the back stack.
				getFragmentManager().beginTransaction()
						.replace(R.id.home_content, new ChangePasswordActivity()).commit();
			}
		});
		
		swipeRefreshContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshContainer);

		swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				if (NetworkUtil.checkNetworkStatus(getActivity())) {
					progress = false;
					// Clears the stored copy first so the fetched profile, not the database,
					// supplies the views.
					if(helper.ChkMyProfileData()){
						helper.DeleteMyProfile();
					}					
					new FetchUserInfo(MyProfileActivity.this).execute(profileUrl);
				} else {
					// The swipe spinner is stopped here because no task will run to stop it.
					if (swipeRefreshContainer.isRefreshing()){
						swipeRefreshContainer.setRefreshing(false);
					}
					Toast.makeText(getActivity(), "No Internet Connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		return view;
	}

	public class FetchUserInfo extends AsyncTask<String, Void, MyProfileInfo> {

		private final String TAG = FetchSchoolInfo1.class.getName();
		private ProgressDialog progressDialog;
		private WeakReference<MyProfileActivity> ref;

		public FetchUserInfo(MyProfileActivity ref) {
			this.ref = new WeakReference<MyProfileActivity>(ref);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			// A fetch started by a refresh keeps the dialog hidden, leaving the swipe spinner as
			// the only progress sign.
			if (progress) {
				progressDialog.show();
			} else {
				progressDialog.hide();
			}

		}

		@Override
		protected MyProfileInfo doInBackground(String... params) {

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
					Log.d("FetchUserInfo", "Response*****" + strResponse);
					JSONObject jsonObject = new JSONObject(strResponse);

					MyProfileInfo modal = MyProfileInfoParser
							.parseMyProfileInfo(jsonObject, getActivity());
					// A 200 reply still yields null unless both the result code and the result
					// equal the success constants; IO and JSON errors also yield null.
					if ((modal.getResultCode() == NetworkConstant.OK)
							&& (modal.getResult() == NetworkConstant.SUCCESS)) {
						return modal;
					}
				}
			} catch (IOException exception) {
				GurueduLog.e(TAG, "Eror while logging to server. " + exception);
			} catch (JSONException exception) {
				GurueduLog.e(TAG, "JSON error while parsing.  " + exception);
			}
			return null;
		}

		@Override
		protected void onPostExecute(MyProfileInfo modal) {

			// Stops if the fragment was detached from its activity while the request ran.
			if (getActivity() == null) {
				return;
			}
			if ((ref.get() != null) && !getActivity().isFinishing()) {
				progressDialog.dismiss();
			}

			if (swipeRefreshContainer.isRefreshing()) {
				swipeRefreshContainer.setRefreshing(false);
			}

			if (modal != null) {
				ref.get().onResponseReceived(modal.getSchool());
				progressDialog.dismiss();
				if (swipeRefreshContainer.isRefreshing()) {
					swipeRefreshContainer.setRefreshing(false);
				}
			} else {
				// A failed fetch also stores the authorized flag as false before showing the error
				// toast.
				GurueduPref.getInstance().saveBoolean(getActivity(),
						"authorized", false);
				Toast.makeText(
						getActivity(),
						ref.get().getResources()
								.getString(R.string.error_fetch_my_profile),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reads the array by position: 0 email, 1 name, 2 phone, 3 image URL, 4 user-name line. A
	 * phone of "0" or a null email hides both contact values, so {"a@x", "Ann", "0", img, "ann"}
	 * shows "Not Available" for email and phone but still shows Ann, ann and the image.
	 */
	public void onArrayReceived(String[] user_profile) {
		
		if(user_profile!= null) {
			
			TextView emailIDTextView = (TextView) view.findViewById(R.id.tv_email);
			TextView phoneTextView = (TextView) view
					.findViewById(R.id.tv_contact_no);
			TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
			TextView userNameTextView = (TextView) view.findViewById(R.id.tv_user_name);
			String profile_data = "0";
			String default_value = "Not Available";
			
			if ((user_profile[2].equalsIgnoreCase(profile_data))
					|| (user_profile[0] == null)) {
				
				emailIDTextView.setText(default_value);
				phoneTextView.setText(default_value);
				nameTextView.setText(user_profile[1]);
				userNameTextView.setText(user_profile[4]);			
				showImage(user_profile[3]);
			} else {

				nameTextView.setText(user_profile[1]);
				userNameTextView.setText(user_profile[4]);
				emailIDTextView.setText(user_profile[0]);
				phoneTextView.setText(user_profile[2]);
				showImage(user_profile[3]);
			}
		}
		
	}

	public void onResponseReceived(MyProfile myProfile) {

		if (myProfile != null) {

			TextView emailIDTextView = (TextView) view
					.findViewById(R.id.tv_email);
			TextView phoneTextView = (TextView) view
					.findViewById(R.id.tv_contact_no);
			TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
			TextView userNameTextView = (TextView) view
					.findViewById(R.id.tv_user_name);

			// Kept in the field so onSaveInstanceState can save it.
			myprofile = myProfile;
			String profile_data = "0";
			String default_value = "Not Available";

			// Applies the same rule as the array path to the parsed profile, whose address fills
			// the user-name line.
			if ((myprofile.getPhone().equalsIgnoreCase(profile_data))
					|| (myprofile.getEmail() == null)) {

				emailIDTextView.setText(default_value);
				phoneTextView.setText(default_value);
				nameTextView.setText(myprofile.getName());
				userNameTextView.setText(myprofile.getAddress());			
				showImage(myprofile.getLogo());
			} else {

				nameTextView.setText(myprofile.getName());
				userNameTextView.setText(myprofile.getAddress());
				emailIDTextView.setText(myprofile.getEmail());
				phoneTextView.setText(myprofile.getPhone());
				showImage(myprofile.getLogo());
			}
		}
	}

	private void showImage(String profileImageURL) {
		ImageView userImageView = (ImageView) view
				.findViewById(R.id.iv_user_image);
		ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
		loadImage(profileImageURL, userImageView, spinner);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The profile is saved only when present, while the URL and the array are stored even when
		// null.
		if (myprofile != null) {
			outState.putParcelable(PROFILE_SAVED_DETAIL, myprofile);
		}
		outState.putString(PROFILE_URL, profileUrl);
		outState.putStringArray(PROFILE_DATA, profiledata);
	}

	protected void loadImage(String uri, final ImageView view,
			final ProgressBar spinner) {

		// Shows ic_empty for a missing URI and ic_error on failure, caches on disk, and fades the
		// image in over 300 ms; RGB_565 uses two bytes per pixel instead of four.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(uri, view, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The spinner may be null, so each callback checks it; the spinner is
						// shown when loading starts and hidden on both failure and completion.
						if (spinner != null) {
							spinner.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (spinner != null) {
							spinner.setVisibility(View.GONE);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (spinner != null) {
							spinner.setVisibility(View.GONE);
						}
					}
				});
	}

}
