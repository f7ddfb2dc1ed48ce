package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.draretia.util.FileSystemUtils;
import com.draretia.util.ImageViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import gallery.GalleryServer;

/** Job 11: an image is saved to the cache dir, resized for a laid-out view, and set on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloadTest {

	@Test
	public void downloadsToTheCacheAndSetsTheResizedCopy() throws Exception {
		GalleryServer server = startServer();
		Context context = RuntimeEnvironment.getApplication();
		String url = server.server() + "/var/thumbs/1001.png";
		ImageView view = new ImageView(context);
		view.layout(0, 0, 10, 5);
		ImageViewUtils.setViewImage(context, view, url);
		waitFor(() -> view.getDrawable() != null);
		server.stop();
		String name = FileSystemUtils.filenameFromURL(url);
		assertTrue(new File(context.getCacheDir(), name).length() > 0);
		assertTrue(new File(context.getCacheDir(), FileSystemUtils.filenameWithDimensions(name, view)).exists());
		assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		ImageView cached = new ImageView(context);
		ImageViewUtils.setViewImage(context, cached, url);
		assertEquals(100, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());
	}
}
