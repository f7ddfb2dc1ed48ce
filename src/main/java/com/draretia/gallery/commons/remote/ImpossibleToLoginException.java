package com.draretia.gallery.commons.remote;

/**
 * The gallery server refused the login (or could not be reached); the cause says why.
 */
public class ImpossibleToLoginException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImpossibleToLoginException(Throwable cause) {
		super(cause);
	}
}
