package com.google.analytics.tracking.android;

import android.content.Context;

/** Stand-in for Google Analytics EasyTracker: one instance; its Tracker only logs events. */
public class EasyTracker {

	private static final EasyTracker sInstance = new EasyTracker();
	private static final Tracker sTracker = new Tracker();

	public static EasyTracker getInstance() {
		return sInstance;
	}

	public static Tracker getTracker() {
		return sTracker;
	}

	public void setContext(Context context) {
	}
}
