/*
 * Provides static helpers that share one toast and one ImageLoader instance. showToast cancels the
 * toast it showed last, so rapid calls leave only the newest message on screen. loadImage builds
 * display options and shows an optional spinner while the image loads.
 */
package com.lanretix.common.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanretix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Common extends Fragment {

	/**
	 * The toast shown last; it is static so the next showToast call can cancel it.
	 */
	static Toast toast;

	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	public static void showToast(String msg, Context mContext) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void loadImage(String url, ImageView img,
			final ProgressBar spinner) {
		// An empty URL shows ic_empty and a failed load shows ic_error. The view is cleared first,
		// and the image is cached on disk, scaled exactly and decoded as RGB_565, which uses two
		// bytes per pixel and has no alpha. It fades in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imageLoader.displayImage(url, img, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The spinner is optional; when it is null, every callback skips the
						// visibility change.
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
