package com.lanretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Runs each test against a fresh seeded portal stand-in, and helps drive the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {

	protected PortalServer portal;
	protected Application app;

	@Before
	public void startPortal() {
		portal = PortalServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopPortal() {
		portal.stop();
		System.clearProperty("portal.server");
	}

	/** Lets the main looper run until the condition holds (background tasks run on real threads). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Lets the main looper run until the last toast has this text. */
	protected static void awaitToast(final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** The next activity the given one started, launched and set up. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started);
		}
		return Robolectric.buildActivity(type, started).setup().get();
	}
}
