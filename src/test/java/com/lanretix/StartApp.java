/*
 * Starts the portal and launches the splash screen with a launcher intent. It then polls until the
 * advert is a bitmap before dumping the visible texts and a PNG of the window. The portal is
 * stopped in a finally block, so a failing step does not leave it running.
 */
package com.lanretix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretix.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import portal.PortalServer;

/**
 * The app's start (README): runs the portal stand-in, launches SplashActivity as the launcher
 * would, lets the main looper run until the advert has loaded, prints the texts on the screen
 * and writes a screenshot to target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PortalServer portal = PortalServer.start();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
			Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
			ImageView advert = (ImageView) splash.findViewById(R.id.iv_splash_logo);
			// Polls up to 100 times, 100 ms apart, about ten seconds in all, idling the looper
			// each time so the loaded image can be delivered. The loop never fails, so a missing
			// advert only leaves the screenshot without it.
			for (int i = 0; i < 100 && !(advert.getDrawable() instanceof BitmapDrawable); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
			// One more idle handles anything posted when the bitmap arrived.
			shadowOf(Looper.getMainLooper()).idle();

			View screen = splash.getWindow().getDecorView();
			System.out.println("Screen of " + splash.getClass().getSimpleName() + ":");
			printTexts(screen);
			// The bitmap takes the decor view's laid-out size; a width or height of zero would
			// make createBitmap throw.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			// The path is relative to the working directory, and FileOutputStream throws if the
			// target folder does not exist.
			File file = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(file);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			portal.stop();
		}
	}

	/**
	 * Walks the view tree depth first in child order and drops any view that is not VISIBLE along
	 * with all its children, so only text on screen is printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
