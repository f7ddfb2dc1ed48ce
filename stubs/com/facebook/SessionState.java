package com.facebook;

/** Stand-in for the Facebook SDK 3 session state: created, opened or closed. */
public enum SessionState {
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
