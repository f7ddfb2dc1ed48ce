/*
 * Base checked exception for the gallery client, extended by G3BadRequestException and
 * G3ItemNotFoundException, and built with a wrapped cause, a message or nothing.
 */
package com.draretia.gallery.client.business.exceptions;

public class G3GalleryException extends Exception {
	private static final long serialVersionUID = -2438128686943266378L;

	public G3GalleryException(Throwable cause) {
		super(cause);
	}
	public G3GalleryException() {
		super();
	}
	public G3GalleryException(String message) {
		super(message);
	}
}
