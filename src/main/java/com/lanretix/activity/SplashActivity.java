/*
 * Splash screen that shows an image from the server and moves to the next screen on a click. On a
 * first start, onCreate runs FetchSplashImgeInfo against the getAdvPost address with the stored
 * session id; after recreation it reuses the saved SplashImage. onResponseReceived keeps that
 * result and loads its image through BaseActivity's loadImage. onClick opens HomeActivity with the
 * user type when the stored authorized flag is set, or LoginActivity otherwise, and then finishes
 * this activity.
 */
package com.lanretix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanretix.R;
import com.lanretix.common.bo.SplashImage;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.FetchSplashImgeInfo;

public class SplashActivity extends BaseActivity implements Animation.AnimationListener {

	private static final String SCHOOL_SAVED_DETAIL = "school_saved_detail";

	Animation animSideDown;

	private SplashImage school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();

		if (savedInstanceState != null) {
			school = savedInstanceState.getParcelable(SCHOOL_SAVED_DETAIL);
			onResponseReceived(school);
		} else {
			String sessionId = GurueduPref.getInstance().getString(this, "session_id", null);
			new FetchSplashImgeInfo(this).execute(NetworkConstant.BASE_SERVER_URL + "getAdvPost?sessionId=" + sessionId);
		}

	}

	private void init() {

		// The animation comes from R.drawable.slide_down; this activity registers as its listener,
		// and all three listener callbacks are empty.
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.slide_down);
		animSideDown.setAnimationListener(this);
	}

	private void setSplashImage(String url) {
		ImageView splashLogoImageView = (ImageView) findViewById(R.id.iv_splash_logo);
		ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
		loadImage(url, splashLogoImageView, spinner);
	}

	public void onClick(View view) {
		// SchoolProfileActivity clears authorized when its fetch fails, so a later click here
		// leads to LoginActivity.
		boolean isAlreadyVerified = GurueduPref.getInstance().getBoolean(getApplicationContext(), "authorized", false);
		if (isAlreadyVerified) {
			// The default of 1 matches the default that ResourcesActivity uses for the same key.
			int userType = GurueduPref.getInstance().getInt(getApplicationContext(), "user_type", 1);
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("user_type", userType);
			startActivity(intent);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}



	public void onResponseReceived(SplashImage school) {
		// A null record leaves the image view as the layout defines it; a non-null one is kept so
		// onSaveInstanceState can store it.
		if (school != null) {
			this.school = school;
			setSplashImage(school.getImageUrl());
			
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (school != null) {
			outState.putParcelable(SCHOOL_SAVED_DETAIL, school);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
