package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/** Stand-in for the BugSense crash reporter: each call only logs (no reporting service). */
public class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	public static void initAndStartSession(Context context, String apiKey) {
		Log.d(TAG, "initAndStartSession " + apiKey);
	}

	public static void setUserIdentifier(String user) {
		Log.d(TAG, "setUserIdentifier " + user);
	}

	public static void startSession(Context context) {
		Log.d(TAG, "startSession");
	}

	public static void closeSession(Context context) {
		Log.d(TAG, "closeSession");
	}
}
