package com.facebook;

import android.app.Activity;

import java.util.List;

/** Stand-in for the Facebook SDK 3 session: there is none unless a caller (a test) opens one with setActiveSession(new Session(state, permissions)); permission requests reach no service and change nothing. */
public class Session {

	private static Session sActive;
	private final SessionState mState;
	private final List<String> mPermissions;

	public Session(SessionState state, List<String> permissions) {
		mState = state;
		mPermissions = permissions;
	}

	public static Session getActiveSession() {
		return sActive;
	}

	public static void setActiveSession(Session session) {
		sActive = session;
	}

	public SessionState getState() {
		return mState;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	public List<String> getPermissions() {
		return mPermissions;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
