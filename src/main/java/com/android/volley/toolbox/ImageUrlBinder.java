package com.android.volley.toolbox;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;

/**
 * Loads a URL into an ImageView through a volley ImageLoader, with an optional progress bar shown
 * until the image arrives or fails (NetworkImageView and NetworkImagePhotoView use it).
 */
class ImageUrlBinder implements ImageLoader.ImageListener {
	private final ImageView mView;
	private final ProgressBar mProgressBar;
	private ImageLoader.ImageContainer mContainer;

	ImageUrlBinder(ImageView view, ProgressBar progressBar) {
		mView = view;
		mProgressBar = progressBar;
	}

	/** A null or empty url clears the image. */
	void setImageUrl(String url, ImageLoader loader) {
		if (mContainer != null) {
			if (mContainer.getRequestUrl().equals(url)) {
				return;
			}
			mContainer.cancelRequest();
			mContainer = null;
		}
		mView.setImageDrawable(null);
		if (url == null || url.length() == 0) {
			showProgress(false);
			return;
		}
		showProgress(true);
		mContainer = loader.get(url, this, mView.getWidth(), mView.getHeight());
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// An immediate answer without a bitmap means the request has gone to the queue.
		if (response.getBitmap() != null) {
			mView.setImageBitmap(response.getBitmap());
			showProgress(false);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Forgotten, so binding the same url again retries it.
		mContainer = null;
		showProgress(false);
	}

	private void showProgress(boolean show) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
