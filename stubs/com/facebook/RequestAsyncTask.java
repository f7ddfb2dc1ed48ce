package com.facebook;

/** Stand-in for the Facebook SDK 3 request task: execute() runs its requests at once on the caller's thread (they reach no service). */
public class RequestAsyncTask {

	private final Request[] mRequests;

	public RequestAsyncTask(Request... requests) {
		mRequests = requests;
	}

	public RequestAsyncTask execute() {
		Request.executeBatchAndWait(mRequests);
		return this;
	}
}
