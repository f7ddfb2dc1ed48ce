/*
 * Feeds ImageViewUtils.setViewImage a url and checks the cache dir afterwards: a full download is
 * kept under filenameFromURL's name next to a copy resized for the view's laid-out size, and that
 * copy is the one set on the view; a body cut short leaves neither file. GraphicsMode NATIVE
 * decodes real bitmaps, so their widths can be checked.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static com.draretia.interiordesign.GalleryTestSupport.waitForTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import gallery.GalleryServer;

/** An image is saved to the cache dir, resized for a laid-out view, and set on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDownloadTest {

	@Test
	public void downloadsToTheCacheAndSetsTheResizedCopy() throws Exception {
		GalleryServer server = startServer();
		Context context = RuntimeEnvironment.getApplication();
		String url = server.server() + "/var/thumbs/1001.png";
		ImageView view = new ImageView(context);
		// A 10 by 5 layout gives the view a size, so a resized copy 10 pixels wide is made.
		view.layout(0, 0, 10, 5);
		ImageViewUtils.setViewImage(context, view, url);
		waitFor(() -> view.getDrawable() != null);
		// Stopping the server here means the second load below can only come from the cache.
		server.stop();
		String name = FileSystemUtils.filenameFromURL(url);
		assertTrue(new File(context.getCacheDir(), name).length() > 0);
		assertTrue(new File(context.getCacheDir(), FileSystemUtils.filenameWithDimensions(name, view)).exists());
		assertEquals(10, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		ImageView cached = new ImageView(context);
		// The cached file is set at once, with no wait, and a view never laid out gets the
		// full-size image, 100 pixels wide.
		ImageViewUtils.setViewImage(context, cached, url);
		assertEquals(100, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aDownloadCutShortLeavesNothingInTheCache() throws Exception {
		// answers with the first 10 bytes of a 1024-byte chunk, then closes the connection
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket client = socket.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				// Reads request headers up to the blank line that ends them.
				while (!request.readLine().isEmpty()) {
				}
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes(StandardCharsets.US_ASCII));
				// Only 10 bytes follow, and leaving the try closes the socket mid-chunk.
				out.write(new byte[10]);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Context context = RuntimeEnvironment.getApplication();
		String url = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/var/thumbs/cut.png";
		ImageView view = new ImageView(context);
		view.layout(0, 0, 10, 5);
		ImageViewUtils.setViewImage(context, view, url);
		// waitForTasks waits for the AsyncTasks started so far, so the download has given up
		// before the cache is checked.
		waitForTasks();
		socket.close();
		String name = FileSystemUtils.filenameFromURL(url);
		assertFalse(new File(context.getCacheDir(), name).exists());
		assertFalse(new File(context.getCacheDir(), FileSystemUtils.filenameWithDimensions(name, view)).exists());
	}
}
