package com.draretia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	private static final BitmapUtils sInstance = new BitmapUtils();

	public static BitmapUtils getInstance() {
		return sInstance;
	}

	/** Decodes the file subsampled by the largest power of two that keeps it at least w x h, then scales it to w x h. */
	public Bitmap getScaledBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path, opts), w, h, true);
	}
}
