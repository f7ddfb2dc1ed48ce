package com.draretia.interiordesign.activity;

import com.android.volley.RequestQueue;
import com.draretia.designutils.DesignApplication;
import com.draretia.designutils.adapter.CustomImageLoader;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

/**
 * Holds the image loader and its request queue for the whole app, and hands the context to the
 * gallery connection factory before any task asks it for a connection.
 */
public class InteriorApplication extends DesignApplication {

	public static RequestQueue mQueue;
	public static CustomImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		RemoteGalleryConnectionFactory.setContext(this);
		mImageLoader = new CustomImageLoader(this);
		mQueue = mImageLoader.getRequestQueue();
	}
}
