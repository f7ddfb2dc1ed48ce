package com.android.volley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The app's own NetworkImageView (replaces volley's class of this name): an ImageView loading a
 * URL, with a progress bar shown until the image arrives or fails.
 */
public class NetworkImageView extends ImageView {
	private final ImageUrlBinder mBinder;

	public NetworkImageView(Context context) {
		this(context, (ProgressBar) null);
	}

	public NetworkImageView(Context context, ProgressBar progressBar) {
		super(context);
		mBinder = new ImageUrlBinder(this, progressBar);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBinder = new ImageUrlBinder(this, null);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		mBinder.setImageUrl(url, imageLoader);
	}
}
