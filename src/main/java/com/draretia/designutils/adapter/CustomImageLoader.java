package com.draretia.designutils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView.ScaleType;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;

/**
 * A volley ImageLoader over a disk cache in cacheDir/volley-images (mDiskCache, keyed by the plain
 * image URL, where volley's own key would be "0:" + URL) and a
 * memory cache of bitmaps. All loaders over the same cache directory share one queue and caches,
 * so an image any of them loaded is found in every loader's mDiskCache.
 */
public class CustomImageLoader extends ImageLoader {
	private static final LruCache<String, Bitmap> sBitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ImageCache sMemoryCache = new ImageCache() {
		@Override
		public Bitmap getBitmap(String url) {
			return sBitmaps.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			sBitmaps.put(url, bitmap);
		}
	};
	private static File sDir;
	private static RequestQueue sQueue;

	public Cache mDiskCache;
	private final RequestQueue mQueue;

	public CustomImageLoader(Context context) {
		this(queue(context));
	}

	private CustomImageLoader(RequestQueue queue) {
		super(queue, sMemoryCache);
		mQueue = queue;
		mDiskCache = queue.getCache();
	}

	/** The shared queue for the context's cache directory; a new directory (a new app) gets a new one. */
	private static synchronized RequestQueue queue(Context context) {
		File dir = new File(context.getCacheDir(), "volley-images");
		if (!dir.equals(sDir)) {
			if (sQueue != null) {
				sQueue.stop();
			}
			sBitmaps.evictAll();
			sDir = dir;
			sQueue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new HurlStack()));
			sQueue.start();
		}
		return sQueue;
	}

	@Override
	protected Request<Bitmap> makeImageRequest(String url, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
		return new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				onGetImageSuccess(cacheKey, bitmap);
			}
		}, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetImageError(cacheKey, error);
			}
		}) {
			@Override
			public String getCacheKey() {
				return getOriginUrl();
			}
		};
	}

	public RequestQueue getRequestQueue() {
		return mQueue;
	}
}
