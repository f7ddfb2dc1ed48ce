package com.draretia.gallery;

/**
 * Where the gallery server is; RemoteGalleryConnectionFactory.setServerUrl changes both.
 */
public class GalleryConstants {
	public static String url = "http://127.0.0.1:8080/gallery3/index.php/rest";
	/** Sent as X-Gallery-Request-Key when no login key is known; null sends none. */
	public static String token;
}
