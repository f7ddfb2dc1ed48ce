package com.draretia.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.draretia.util.task.ImageDownloaderTask;

import java.io.File;

/**
 * Shows an image from the cache directory, downloading it there first if needed.
 */
public class ImageViewUtils {
	/** A null view only fills the cache. */
	public static void setViewImage(final Context context, final ImageView view, String url) {
		final File file = new File(context.getCacheDir(), FileSystemUtils.filenameFromURL(url));
		if (file.exists()) {
			show(context, view, file);
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				show(context, view, file);
			}
		};
		new ImageDownloaderTask(context, handler, 0, view).execute(url);
	}

	/** Sets the resized copy for the view's size if there is one, else the full file. */
	private static void show(Context context, ImageView view, File file) {
		if (view == null) {
			return;
		}
		File resized = new File(context.getCacheDir(), FileSystemUtils.filenameWithDimensions(file.getName(), view));
		view.setImageBitmap(BitmapFactory.decodeFile((resized.exists() ? resized : file).getPath()));
	}
}
