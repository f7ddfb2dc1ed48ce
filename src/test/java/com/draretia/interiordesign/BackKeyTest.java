/*
 * Checks the dashboard's back key in two states of the appirater preferences. On a first launch,
 * back finishes the activity without a dialog. Once the launch and day thresholds are past, the
 * first back shows the rating dialog, and the second back shows the loaded interstitial and
 * finishes.
 */
package com.draretia.interiordesign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.draretia.interiordesign.activity.DashBoardActivity;
import com.google.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The back key on the dashboard, before and after the rating thresholds. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	/**
	 * Dispatches both the down and the up event, so the press reaches code that acts on either.
	 */
	private static void press(DashBoardActivity activity, int key) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void backGoesDefaultUntilThresholdsThenPromptsThenShowsTheAd() {
		DashBoardActivity first = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		// A key other than back must leave the activity running.
		press(first, KeyEvent.KEYCODE_A);
		assertFalse(first.isFinishing());
		press(first, KeyEvent.KEYCODE_BACK);
		assertTrue(first.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Thresholds: 5 launches and 3 days since the first launch.
		first.getSharedPreferences("appirater", Context.MODE_PRIVATE).edit().putInt("launch_count", 4)
				.putLong("first_launch", System.currentTimeMillis() - 4 * 86400000L).commit();
		// Four stored launches plus this activity's setup meet the five-launch threshold, and four
		// days back passes the three-day one.
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		press(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
		// The ad is read from the private field by its name, so renaming that field breaks this
		// test.
		InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitial");
		assertTrue(ad.isReady());
		press(activity, KeyEvent.KEYCODE_BACK);
		// The second back consumes the ad, which is then no longer ready.
		assertFalse(ad.isReady());
		assertTrue(activity.isFinishing());
	}
}
