package com.draretia.util;

/**
 * The app's log: android.util.Log under one tag.
 */
public class Log {
	private static final String TAG = "InteriorDesign";

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}
}
