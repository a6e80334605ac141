package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.LoginActivity;
import com.lanretix.activity.SplashActivity;
import com.lanretix.common.pref.GurueduPref;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1 and 2: the splash and the login. */
public class StartJobsTest extends PortalTestCase {

	private static void tap(SplashActivity splash) {
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	/** Same colour, give or take the loader's 16-bit bitmaps. */
	private static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) < 9 && Math.abs(Color.green(a) - Color.green(b)) < 5
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 9;
	}

	@Test
	public void splashShowsThePortalsAdvertAndATapGoesToLogin() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final ImageView advert = (ImageView) splash.findViewById(R.id.iv_splash_logo);
		byte[] png = Files.readAllBytes(Paths.get("stubs/portal/images/advert.png"));
		final int advertColour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(32, 32);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = advert.getDrawable() instanceof BitmapDrawable
						? ((BitmapDrawable) advert.getDrawable()).getBitmap() : null;
				return shown != null && near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), advertColour);
			}
		});
		tap(splash);
		next(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aSignedInUserGoesFromTheSplashStraightHome() {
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
		password.setText("  ");
		login.findViewById(R.id.l_login).performClick();
		awaitToast(login.getString(R.string.error_empty_password));

		password.setText("wrong");
		login.findViewById(R.id.l_login).performClick();
		awaitToast("Invalid username or password");
		assertFalse(GurueduPref.getInstance().getBoolean(app, "authorized", false));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rightLoginSavesTheUserOpensHomeAndStartsPushRegistration() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		GurueduPref pref = GurueduPref.getInstance();
		assertTrue(pref.getBoolean(app, "authorized", false));
		assertEquals(0, pref.getInt(app, "user_type", 1));
		assertEquals(1, pref.getInt(app, "pay", 0));
		assertNotNull(pref.getString(app, "session_id", null));
		assertNotNull(Lanretix.getSchoolIconUrl());

		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());
		assertNotEquals("", push.getStringExtra("registration_id"));
		assertNotNull(home);
	}
}
