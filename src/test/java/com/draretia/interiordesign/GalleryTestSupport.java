package com.draretia.interiordesign;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;

import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

import gallery.GalleryServer;

/**
 * Starts the gallery stand-in for a test and points the app at it; runs the launcher; waits for
 * async work.
 */
public class GalleryTestSupport {

	public static GalleryServer startServer() throws Exception {
		GalleryServer server = GalleryServer.start(0, "stubs/gallery/gallery-data.txt");
		RemoteGalleryConnectionFactory.setServerUrl(server.baseUrl(), null);
		RemoteGalleryConnectionFactory.resetInstance();
		return server;
	}

	/** Runs the main looper until the condition holds (tasks run on background threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int tries = 0; tries < 500; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in 10 s");
	}

	/** Waits until the AsyncTasks started so far have run and their answers are handled. */
	public static void waitForTasks() throws InterruptedException {
		boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitFor(() -> done[0]);
	}

	/** The url that the pager's page at the position shows. */
	public static String shownUrl(ViewPager pager, int position) {
		Object info = ReflectionHelpers.callInstanceMethod(pager, "infoForPosition",
				ClassParameter.from(int.class, position));
		View image = ((ViewGroup) ReflectionHelpers.getField(info, "object")).getChildAt(0);
		ImageLoader.ImageContainer container = ReflectionHelpers.getField(
				ReflectionHelpers.getField(image, "mBinder"), "mContainer");
		return container.getRequestUrl();
	}

	/** Starts the manifest's launcher and returns the intent it starts the dashboard with. */
	@SuppressWarnings("unchecked")
	public static Intent launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
		waitFor(launcher::isFinishing);
		return shadowOf(launcher).getNextStartedActivity();
	}
}
