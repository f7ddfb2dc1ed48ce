/*
 * Shows an about screen with feedback email, store rating, share-by-email and a Facebook login
 * whose open session swaps the login button for a like text that posts the store link to the
 * user's feed. Every lifecycle call and activity result is forwarded to UiLifecycleHelper so the
 * session stays in step with the activity, and its callback toggles the two views through
 * onSessionStateChange. Two Handlers chain: a name message stores the user name and, unless the
 * Google+ flag is set, starts RegisterTask, whose result handler saves the returned hash and sets
 * that flag so later name messages skip registration.
 */
package com.draretia.interiordesign.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.draretia.dblib.DBManager;
import com.draretia.designutils.base.BaseActivity;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.task.RegisterTask;
import com.draretia.interiordesign.R;
import com.draretia.util.Log;

import java.util.Arrays;
import java.util.List;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, Session.StatusCallback {

	/**
	 * Sent as the "link" parameter of the feed post in publishToFeedInBackground.
	 */
	public static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.draretia.interiordesign";
	/**
	 * Only this id is handled by onCreateDialog, which builds a cancelable loading message for it.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int REQUEST_CODE_RESOLVE_ERR = 1;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	/**
	 * The login button and mLikefb are kept with opposite visibility: one is GONE whenever the
	 * other is VISIBLE.
	 */
	LoginButton authButton;
	private UiLifecycleHelper uiHelper;
	/**
	 * Handed to UiLifecycleHelper, so helper-reported state changes reach onSessionStateChange;
	 * the activity's own empty call() is what the login button receives.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	TextView mLikefb;

	// Stores the received user name and registers the user if not done yet
	private Handler mNameCallBack = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with a null obj are ignored entirely, so neither the name nor the
			// registration changes.
			if (msg.obj != null) {
				// The stored email is read here and becomes the first registration argument,
				// paired with the newly received name.
				String email = DBManager.getEmail(AboutUsActivity.this);
				DBManager.setUserName(AboutUsActivity.this, msg.obj.toString());
				// The flag is set by mRegisterCallback only after a successful registration, so
				// until then every name message triggers another RegisterTask.
				if (!DBManager.isUsingGplus(AboutUsActivity.this)) {
					EasyTracker.getInstance().setContext(AboutUsActivity.this);
					EasyTracker.getTracker().sendEvent("Android", "aboutus", "register", 0L);
					RegisterTask task = new RegisterTask(mRegisterCallback);
					task.execute(new String[] { email, msg.obj.toString() });
				}
			}
		}
	};

	// Saves the hash key returned by a successful registration
	private Handler mRegisterCallback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Result result = (Result) msg.obj;
			// A null or non-success result leaves the hash and flag untouched, so the next name
			// message retries registration.
			if (result != null && result.resultCode == Result.SUCCESS) {
				String hash = result.resultObj.toString();
				DBManager.setHashKey(AboutUsActivity.this, hash);
				DBManager.setUsingGooglePlus(AboutUsActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with closeSession in onDestroy.
		BugSenseHandler.startSession(this);
		setContentView(R.layout.activity_aboutus);

		// The helper must exist before the lifecycle overrides below call it, and onCreate lets it
		// restore the session from savedInstanceState.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		mLikefb = (TextView) findViewById(R.id.tv_likefb);
		mLikefb.setOnClickListener(this);
		authButton = (LoginButton) findViewById(R.id.fb_login_button);
		// Publish permissions are requested at login so the feed post can work without a second
		// prompt.
		authButton.setPublishPermissions(Arrays.asList("publish_actions", "publish_stream"));
		authButton.setSessionStatusCallback(this);

		// Initial visibility follows the existing session: an open one shows the like text and
		// asks for publish_stream if it lacks it; a closed or absent session shows the login
		// button.
		if (Session.getActiveSession() != null) {
			if (Session.getActiveSession().isOpened()) {
				authButton.setVisibility(View.GONE);
				mLikefb.setVisibility(View.VISIBLE);
				if (!Session.getActiveSession().getPermissions().contains("publish_stream"))
					requestNewPermission();
			} else {
				mLikefb.setVisibility(View.GONE);
				authButton.setVisibility(View.VISIBLE);
			}
		} else {
			mLikefb.setVisibility(View.GONE);
			authButton.setVisibility(View.VISIBLE);
		}
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// Only the opened state changes the views; a closed state just logs, and other states
		// leave the views as they are.
		if (state.isOpened()) {
			authButton.setVisibility(View.GONE);
			mLikefb.setVisibility(View.VISIBLE);
		} else if (state.isClosed()) {
			Log.d("Logged out...");
		}
	}

	public void requestNewPermission() {
		List<String> PERMISSIONS = Arrays.asList("publish_stream");
		// Without an active session nothing is requested.
		if (Session.getActiveSession() != null) {
			Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(AboutUsActivity.this, PERMISSIONS);
			Session.getActiveSession().requestNewPublishPermissions(reauthRequest);
		}
	}

	/**
	 * The toast and the visibility change happen as soon as the async task starts, not after
	 * Facebook answers the post.
	 */
	public void publishToFeedInBackground() {
		final Bundle _postParameter = new Bundle();
		_postParameter.putString("link", AboutUsActivity.PLAY_LINK);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// The active session is read when run() executes, not when this method is called.
				Request request = new Request(Session.getActiveSession(), "feed", _postParameter, HttpMethod.POST);
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
				authButton.setVisibility(View.GONE);
				mLikefb.setVisibility(View.VISIBLE);
				Toast.makeText(AboutUsActivity.this, getString(R.string.thankssharing), Toast.LENGTH_LONG).show();

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		BugSenseHandler.closeSession(this);
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	public void onWriteToUs(View view) {
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getTracker().sendEvent("Android", "aboutus", "write_to_us", 0L);
		// The message/rfc822 type set below narrows the chooser to email apps.
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@support.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, "Feedback:Interior Design Ideas");
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Choose an Email client :"));
	}

	public void onRateIt(View view) {

		EasyTracker.getInstance().setContext(this);
		EasyTracker.getTracker().sendEvent("Android", "aboutus", "rate_in_market", 0L);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
		startActivity(goToMarket);
	}

	public void onTellToFirend(View view) {
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getTracker().sendEvent("Android", "aboutus", "tell_to_friend", 0L);
		// Defaults to an empty string, so with no stored name the body ends with the sign-off text
		// alone.
		String title = DBManager.getUserName(this, "");
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ilikesubject));
		// The body is the like text, a newline, the store URL built from this package name, a
		// blank line, then the sign-off followed by the user name.
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.ilikecontent) + "\n"
				+ "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n" + getString(R.string.your_friend)
				+ title);
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, getString(R.string.chooseemail)));

	}

	@Override
	public void onClick(View v) {

		// Only the like text is handled; other clicks do nothing.
		if (v.getId() == R.id.tv_likefb) {
			EasyTracker.getInstance().setContext(this);
			EasyTracker.getTracker().sendEvent("Android", "aboutus", "like_in_fb", 0L);
			publishToFeedInBackground();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage("Loading").setCancelable(true);

			return dialogBuilder.create();
		}
		// Any other id falls back to the default handling.
		return super.onCreateDialog(id);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees the result first so a login or permission flow started from this screen
		// can complete its session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {

	}

}
