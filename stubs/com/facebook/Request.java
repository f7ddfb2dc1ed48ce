package com.facebook;

import android.os.Bundle;

/** Stand-in for a Facebook SDK 3 Graph request: it reaches no service; executing it calls its callback with a Response saying it was not sent. */
public class Request {

	private final String mGraphPath;
	private final HttpMethod mMethod;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mGraphPath = graphPath;
		mMethod = httpMethod;
		mCallback = callback;
	}

	public static void executeBatchAndWait(Request... requests) {
		for (Request r : requests) {
			Response response = new Response("not sent: " + r.mMethod + " " + r.mGraphPath + " (no Facebook service)");
			if (r.mCallback != null)
				r.mCallback.onCompleted(response);
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
