package com.lanretix.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * The file path behind a picked or captured image: the media store's data column for a
	 * content URI, the path itself for a file URI.
	 */
	public static String getImageRealPathFromUri(Context context, Uri uri) {
		// A file URI already carries the path, so the resolver is not queried.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		// A null cursor means the provider gave no answer; the URI's own path is returned instead.
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			// Throws IllegalArgumentException when the result has no data column; the cursor is
			// still closed.
			int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Null when the query returns no rows.
			return cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes an image file sampled down, so a full-resolution photo is not decoded whole: its
	 * longer side comes out between 1024 and 2047 pixels, or as it is when shorter. Null when the
	 * file is not a decodable image.
	 */
	public static Bitmap decodeSampledFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels. For an
		// unreadable file they are not positive, so the sample size stays 1 and the second decode
		// returns null.
		BitmapFactory.decodeFile(path, options);
		// The decoder rounds the sample size down to a power of two. For a 4000x3000 image,
		// 4000/1024 = 3, which decodes with 2 to give 2000x1500.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
