package com.facebook;

/** Stand-in for the Facebook SDK 3 HTTP method of a request. */
public enum HttpMethod {
	GET, POST
}
