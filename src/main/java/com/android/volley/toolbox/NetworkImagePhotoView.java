package com.android.volley.toolbox;

import android.content.Context;
import android.widget.ProgressBar;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable PhotoView loading a URL, with a progress bar shown until the image arrives or fails.
 */
public class NetworkImagePhotoView extends PhotoView {
	private final ImageUrlBinder mBinder;

	public NetworkImagePhotoView(Context context, ProgressBar progressBar) {
		super(context);
		mBinder = new ImageUrlBinder(this, progressBar);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		mBinder.setImageUrl(url, imageLoader);
	}
}
