package com.draretia.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Cache file names for image URLs, and writing bitmaps to files.
 */
public class FileSystemUtils {
	/** The MD5 of the URL in hex: a safe name, distinct for distinct URLs. */
	public static String filenameFromURL(String url) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The name with _WxH of the view inserted before its extension (at the end if it has none). */
	public static String filenameWithDimensions(String filename, View v) {
		int dot = filename.lastIndexOf('.');
		if (dot < 0) {
			dot = filename.length();
		}
		return filename.substring(0, dot) + "_" + v.getWidth() + "x" + v.getHeight() + filename.substring(dot);
	}

	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}
}
