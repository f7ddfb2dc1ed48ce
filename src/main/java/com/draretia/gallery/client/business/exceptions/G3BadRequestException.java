/*
 * Checked exception extending G3GalleryException, built with or without a message, so callers can
 * catch it alone or as the general type.
 */
package com.draretia.gallery.client.business.exceptions;

public class G3BadRequestException extends G3GalleryException {
	private static final long serialVersionUID = -2438128686943266378L;

	public G3BadRequestException(String message) {
		super(message);
	}
	public G3BadRequestException() {
		super();
	}
}
