/*
 * Copies one image from a URL into the app's cache directory on a background thread. If the copy
 * completes and the attached object is a View with a size, it also writes a copy scaled to that
 * view. The result goes to onPostExecute on the UI thread, which, only on success, sends the
 * callback Handler a Message carrying the caller's what code and object.
 */
package com.draretia.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.draretia.util.BitmapUtils;
import com.draretia.util.FileSystemUtils;
import com.draretia.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class ImageDownloaderTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "ImageDownloaderAsyncTask";
	
	/**
	 * Handler and object are held softly, so either may be cleared while the download runs; both
	 * are checked before use.
	 */
	private SoftReference<Handler> mCallbackHandler;
	/**
	 * Stays null when no object was passed; then no scaled copy is made and the message has no
	 * obj.
	 */
	private SoftReference<Object> mObject;
	private Context mContext;
	private int mWhat;
	
	public ImageDownloaderTask(Context c, Handler callbackHandler, int what, Object obj) {
		mCallbackHandler = new SoftReference<Handler>(callbackHandler);
		mContext = c;
		mWhat = what;
		if(obj!=null) {
			mObject = new SoftReference<Object>(obj);
		}
	}

	@Override
	protected Boolean doInBackground(String... urlStr) {		
		boolean downloadSuccess = false;
		
		try {
			// Only the first URL passed to execute is used.
			URL url = new URL(urlStr[0]);
			InputStream inputStream = url.openStream();
			// Create a filename for the image based on the URL
			String filename = FileSystemUtils.filenameFromURL(url.toString());
			// Cache the image to disk
			String filenamePath = new File(mContext.getCacheDir(), filename).getAbsolutePath();
			FileOutputStream imageFileOS = new FileOutputStream(new File(mContext.getCacheDir(), filename));
					
			try {
				// Each pass writes just the bytes read, so the last, shorter chunk adds no
				// padding.
				byte[] imageBuffer = new byte[2048];
				int readBufferSize = 0;
				while ((readBufferSize = inputStream.read(imageBuffer)) != -1) {
					imageFileOS.write(imageBuffer, 0, readBufferSize);
				}
				downloadSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
				// A copy cut short is not kept: the cache would show it from then on.
				new File(filenamePath).delete();
			} finally {
				inputStream.close();
				imageFileOS.flush();
				imageFileOS.close();
			}
			
			try {
				// Read the imageView dimensions
				if(downloadSuccess && mObject != null && mObject.get() instanceof View) {
					View view = (View)mObject.get();
					// An unmeasured view reports zero size; then only the full-size file is kept.
					if(view.getWidth() != 0 && view.getHeight() != 0) {
						// Save a resized copy of the image
						String filenameWithDim = FileSystemUtils.filenameWithDimensions(filename, view);
						String filenameWithDimPath = new File(mContext.getCacheDir(), filenameWithDim).getAbsolutePath();
						FileSystemUtils.saveBitmapToFile(BitmapUtils.getInstance().getScaledBitmap(filenamePath, view.getWidth(), view.getHeight()), filenameWithDimPath);
					}
				}
			} catch(Exception e) {
				// A failed resize is only logged; the result stays true because the full-size file
				// is already cached.
				Log.e(e.getMessage());
			}
		} catch (IOException e) {
			Log.e(e.getMessage());
		}
		return downloadSuccess;
	}

	@Override
	protected void onPostExecute(Boolean downloadSuccess) {
		Log.d("download status=" + downloadSuccess);

		// On failure nothing is sent, so the handler only hears of completed downloads.
		if (mCallbackHandler != null && downloadSuccess) {
			Handler callbackHandler = mCallbackHandler.get();
			if (callbackHandler != null) {
				Message callbackMsg = new Message();
				callbackMsg.what = mWhat;
				if(mObject != null) {
					callbackMsg.obj = mObject.get();
				}
				callbackHandler.sendMessage(callbackMsg);
			}
		}

		super.onPostExecute(downloadSuccess);
	}
}
