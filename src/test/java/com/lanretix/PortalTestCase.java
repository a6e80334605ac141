package com.lanretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.LoginActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * Runs each test against a fresh seeded portal stand-in, and helps drive the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PortalTestCase {

	protected PortalServer portal;
	protected Application app;

	@Before
	public void startPortal() {
		// A fresh portal for every test, so no change made by one test, such as a new password,
		// reaches another.
		portal = PortalServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopPortal() {
		portal.stop();
		// Cleared so the property does not carry into the next test.
		System.clearProperty("portal.server");
	}

	/**
	 * Lets the main looper run until the condition holds. Background tasks run on real threads;
	 * the app's clock moves on with the real one, so delayed messages (the image loaders' batches)
	 * come due.
	 */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// At most 600 looks, each sleeping 25 ms, which is 15 000 ms of sleep before the test
		// fails.
		for (int i = 0; i < 600; i++) {
			// Advancing the looper before checking lets messages already due be delivered first.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	/**
	 * Lets the main looper run until no background task of the app is left running, on several
	 * looks in a row (a task handed on between executors is briefly in neither).
	 */
	protected static void settle() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A one-element array, so the anonymous callable can update the count.
		final int[] quiet = { 0 };
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle();
				// Any busy look resets the count, so only 4 quiet looks in a row, about 100 ms
				// apart in all, count as settled.
				quiet[0] = idle ? quiet[0] + 1 : 0;
				return quiet[0] >= 4;
			}
		});
	}

	/**
	 * Waits, without running the main looper, until no background task of the app is left running:
	 * their results then wait on the looper, to be delivered by the next idle.
	 */
	protected static void awaitBackground() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up silently after 600 × 25 ms. The caller then goes on as if the work had
		// finished.
		for (int i = 0; i < 600 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			Thread.sleep(25);
		}
	}

	/**
	 * Takes the home screen's content off it once its requests are answered but before the answers
	 * are handled, as when the user leaves it; then lets the answers come.
	 */
	protected static void leaveBeforeTheAnswer(FragmentActivity home) throws Exception {
		FragmentManager fragments = home.getSupportFragmentManager();
		// Runs the pending transaction first, so the content fragment exists and has sent its
		// requests before the wait.
		fragments.executePendingTransactions();
		awaitBackground();
		// Removed while its answers still wait on the looper. settle() then delivers them to a
		// fragment that is no longer attached.
		fragments.beginTransaction().remove(fragments.findFragmentById(R.id.home_content)).commit();
		fragments.executePendingTransactions();
		settle();
	}

	/** Waits until the view shows the portal's image of that name (the seeded PNGs are plain colours). */
	protected static void awaitImage(ImageView view, String portalImage) throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("stubs/portal/images", portalImage));
		// Any pixel serves because each seeded PNG is one colour. This assumes images of at least
		// 33 × 33 pixels.
		awaitPicture(view, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(32, 32));
	}

	/** Waits until the view shows a picture of this colour, give or take the loaders' 16-bit bitmaps. */
	protected static void awaitPicture(final ImageView view, final int colour) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				if (!(view.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
				int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
				// Red and blue allow 8 either way and green 4, matching 16-bit colour, where red
				// and blue keep fewer bits than green.
				return Math.abs(Color.red(pixel) - Color.red(colour)) < 9
						&& Math.abs(Color.green(pixel) - Color.green(colour)) < 5
						&& Math.abs(Color.blue(pixel) - Color.blue(colour)) < 9;
			}
		});
	}

	/** Lets the main looper run until the last toast has this text. */
	protected static void awaitToast(final String text) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Lets the main looper run until the list shows its rows, at least the given number. */
	protected static void awaitRows(final AdapterView<?> list, final int count) throws Exception {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The min stops a list shorter than asked for from waiting forever. Asking for 3
				// with 2 rows waits for 2 children.
				return list.getAdapter() != null && list.getChildCount() >= Math.min(count, list.getCount());
			}
		});
	}

	/** Taps a list's row as a user does, once it is shown. */
	protected static void tapRow(AdapterView<?> list, int position) throws Exception {
		awaitRows(list, position + 1);
		// Passes the laid-out row itself, for listeners that read the clicked view.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/**
	 * Signs in through the login screen and returns the home screen it opens, once it has the
	 * user's students and modules.
	 */
	protected HomeActivity signIn(String username, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText(username);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.l_login).performClick();
		final ShadowActivity shadow = shadowOf(login);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Peeks rather than takes, so next() can still consume the intent.
				return shadow.peekNextStartedActivity() != null;
			}
		});
		final HomeActivity home = next(login, HomeActivity.class);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the module adapter and the content fragment, because either can
				// arrive first.
				return home.getModuleAdapter() != null
						&& home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null;
			}
		});
		settle();
		return home;
	}

	/** The fragment the home screen shows, once its background work is done. */
	protected static Fragment content(FragmentActivity activity) throws Exception {
		// Settles first, so the fragment returned is the one left after all pending work.
		settle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
	}

	/** The next activity the given one started, launched and set up. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the intent. Calling next() again for the same start fails.
		Intent started = shadowOf(from).getNextStartedActivity();
		if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + started);
		}
		return Robolectric.buildActivity(type, started).setup().get();
	}
}
