/*
 * Base class for the app's FragmentActivity screens. It removes the window title and offers a
 * static helper that writes a title into the host's R.id.homeTxt view. It also offers navigation
 * back to HomeActivity, a network check that warns with a toast, and Universal Image Loader
 * display that shows an optional progress bar while loading.
 */
package com.lanretix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.network.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public abstract class BaseActivity extends FragmentActivity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static, so it holds the view from the last setTitle call, whichever activity made it.
	 */
	static TextView titleTextView;
	/**
	 * Last toast shown; it is cancelled before a new one so messages do not queue up.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses set their layout after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Fragments call this with their host activity; if that layout has no R.id.homeTxt, nothing
	 * changes.
	 */
	public static void setTitle(Activity homeActivity, String title) {
		titleTextView = (TextView) homeActivity.findViewById(R.id.homeTxt);

		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	public void onLeftIconclicked(View view) {
		goToHome();
	}

	protected void goToHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		// If HomeActivity is already in the task, the activities above it are closed instead of a
		// new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Returns false and shows the no-network toast when NetworkUtil reports no connection.
	 */
	protected boolean isNetworkAvailable() {
		boolean result = true;
		if (!NetworkUtil.checkNetworkStatus(this)) {
			result = false;
			showToast(getResources().getString(R.string.no_network_available));
		}

		return result;
	}

	protected void showToast(String message) {
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Images are cached on disk, scaled exactly and decoded as RGB_565 with a 300 ms fade. spinner
	 * may be null, and it is hidden on both completion and failure.
	 */
	protected void loadImage(String url, ImageView imageView,
			final ProgressBar spinner) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(url, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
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
