package com.draretia.gallery.commons.remote;

/**
 * A failed call to the gallery server; the cause says why (a G3 exception or an IOException).
 */
public class GalleryConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public GalleryConnectionException(Throwable cause) {
		super(cause);
	}
}
