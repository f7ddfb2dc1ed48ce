package com.google.ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the AdMob interstitial: ready after loadAd; show() only logs and clears the ready state (no ad service). */
public class InterstitialAd {

	private final String mAdUnitId;
	private boolean mReady;

	public InterstitialAd(Activity activity, String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		mReady = true;
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		Log.d("InterstitialAd", "show " + mAdUnitId);
		mReady = false;
	}
}
