/*
 * Robolectric tests of the About screen. The first test reaches it through the dashboard menu and
 * checks the intents its three links start. The second shows how an open Facebook session swaps
 * the login button for the like link. The active session is static, so it is cleared after each
 * test; otherwise the OPENED session from one test would change what the other sees.
 */
package com.draretia.interiordesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draretia.dblib.DBManager;
import com.draretia.interiordesign.activity.AboutUsActivity;
import com.draretia.interiordesign.activity.DashBoardActivity;
import com.facebook.Session;
import com.facebook.SessionState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The About screen, opened from the dashboard menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@After
	public void closeSession() {
		Session.setActiveSession(null);
	}

	/**
	 * Clicks the view with this id and returns the next intent the activity started, or null if
	 * there was none. Each call takes one intent off Robolectric's queue, so the calls must follow
	 * the click order.
	 */
	private Intent click(AboutUsActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuOpensAboutWhoseLinksStartTheirIntents() {
		DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		shadowOf(dashboard).clickMenuItem(R.id.action_about);
		Intent about = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		// With no active session, the login button shows and the like link is hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_login_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_likefb).getVisibility());

		// Write to us starts a chooser, so the mail intent is unwrapped from EXTRA_INTENT before
		// its type and recipient are checked.
		Intent mail = click(activity, R.id.tv_writetous);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
		assertEquals("contact@support.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Intent market = click(activity, R.id.tv_rateit);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.draretia.interiordesign", market.getDataString());

		// The name is stored only after the activity is set up, so the check below shows that the
		// shared text is built at click time.
		DBManager.setUserName(activity, "Ann");
		Intent tell = click(activity, R.id.tv_telltofriend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).endsWith("Your friend Ann"));
	}

	@Test
	public void anOpenSessionShowsTheLikeLinkWhichPublishes() {
		// An OPENED session with a publish permission makes the activity hide the login button.
		Session.setActiveSession(new Session(SessionState.OPENED, Arrays.asList("publish_stream")));
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.fb_login_button).getVisibility());
		// Clicking like leaves the link visible and shows the thanks toast.
		activity.findViewById(R.id.tv_likefb).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_likefb).getVisibility());
		assertEquals(activity.getString(R.string.thankssharing), ShadowToast.getTextOfLatestToast());
	}
}
