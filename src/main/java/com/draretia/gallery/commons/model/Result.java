/*
 * Response base holding an int resultCode checked against SUCCESS (0) or FAILURE (1), plus a
 * message and an untyped payload.
 */
package com.draretia.gallery.commons.model;

/**
 * Output message base class.
 */
public class Result {

	public static final int SUCCESS = 0;

	public static final int FAILURE = 1;
	
	public int resultCode;

	public String message;
	
	public Object resultObj;
}
