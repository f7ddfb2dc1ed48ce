package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for the Google Analytics tracker: sendEvent only logs the event. */
public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", category + "/" + action + "/" + label + "/" + value);
	}
}
