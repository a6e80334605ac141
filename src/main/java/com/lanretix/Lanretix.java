package com.lanretix;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader every screen uses and holds the school's icon URL.
 */
public class Lanretix extends Application {

	/**
	 * Static, so it lives only as long as the process. It is null until set, and readers check for
	 * null.
	 */
	private static String schoolIconUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any screen calls ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static String getSchoolIconUrl() {
		return schoolIconUrl;
	}

	public static void setSchoolIconUrl(String url) {
		schoolIconUrl = url;
	}
}
