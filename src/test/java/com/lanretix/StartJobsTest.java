/*
 * Checks the splash and login screens. The splash loads the portal's advert, and a tap leads to
 * login, or straight home when the authorized flag is already saved. The login rejects an empty
 * username, a blank password and a wrong password with toasts. A right login stores the user's
 * flags and session.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.LoginActivity;
import com.lanretix.activity.SplashActivity;
import com.lanretix.common.pref.GurueduPref;


import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1 and 2: the splash and the login. */
public class StartJobsTest extends PortalTestCase {

	/**
	 * Taps the root of the splash's own layout, the first child of the content frame.
	 */
	private static void tap(SplashActivity splash) {
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	@Test
	public void splashShowsThePortalsAdvertAndATapGoesToLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		awaitImage((ImageView) splash.findViewById(R.id.iv_splash_logo), "advert.png");
		tap(splash);
		next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aSignedInUserGoesFromTheSplashStraightHome() {
		// The flag is saved before the splash is built, so setup already sees a signed-in user,
		// and the home screen must be started by the tap alone, with no waiting.
		GurueduPref.getInstance().saveBoolean(app, "authorized", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		tap(splash);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginChecksItsFieldsThenShowsThePortalsRefusal() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText username = (EditText) login.findViewById(R.id.et_login_username);
		EditText password = (EditText) login.findViewById(R.id.et_login_password);

		login.findViewById(R.id.l_login).performClick();
		awaitToast(login.getString(R.string.error_empty_username));

		username.setText("parent1");
		// Two spaces are expected to count as an empty password.
		password.setText("  ");
		login.findViewById(R.id.l_login).performClick();
		awaitToast(login.getString(R.string.error_empty_password));

		password.setText("wrong");
		login.findViewById(R.id.l_login).performClick();
		awaitToast("Invalid username or password");
		// A refusal must leave the authorized flag unset and start no activity.
		assertFalse(GurueduPref.getInstance().getBoolean(app, "authorized", false));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rightLoginSavesTheUserAndOpensHome() throws Exception {
		signIn("parent1", "parent123");
		GurueduPref pref = GurueduPref.getInstance();
		assertTrue(pref.getBoolean(app, "authorized", false));
		// Each default passed differs from the expected value, so these checks pass only if the
		// login stored user type 0 and pay 1.
		assertEquals(0, pref.getInt(app, "user_type", 1));
		assertEquals(1, pref.getInt(app, "pay", 0));
		assertNotNull(pref.getString(app, "session_id", null));
		assertNotNull(Lanretix.getSchoolIconUrl());
	}
}
