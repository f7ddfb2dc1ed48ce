package com.facebook;

/** Stand-in for a Facebook SDK 3 response: only the text of what happened to the request. */
public class Response {

	private final String mMessage;

	Response(String message) {
		mMessage = message;
	}

	@Override
	public String toString() {
		return "Response{" + mMessage + "}";
	}
}
