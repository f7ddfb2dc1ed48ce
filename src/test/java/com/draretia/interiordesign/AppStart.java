/*
 * Runs the app end to end against a local GalleryServer. launch() follows the launcher to the
 * dashboard intent, whose group and children extras fill the drawer, and those entries are printed
 * with their idea counts. The dashboard is then built visible and polled until its first grid cell
 * shows an image. After that the tabs, with the selected one in brackets, and up to six ideas'
 * counts are printed, and the drawn decor view is saved as a PNG. Native graphics and the fixed
 * screen qualifiers make the screenshot real pixels at a set size.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.launch;
import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.gallery.client.model.Entity;
import com.draretia.gallery.client.model.Item;
import com.draretia.interiordesign.activity.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import gallery.GalleryServer;

/**
 * The start (README): runs the gallery stand-in, launches the manifest's launcher pointed at it and
 * follows it to the dashboard, prints the drawer entries, the tabs and the first grid rows and
 * saves target/dashboard.png. Not a test: run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-hdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		GalleryServer server = startServer();
		System.out.println("gallery stand-in at " + server.baseUrl());
		Intent dashboard = launch();
		System.out.println("drawer: " + dashboard.getStringArrayListExtra("group"));
		for (DrawPanelItem item : dashboard.<DrawPanelItem>getParcelableArrayListExtra("children")) {
			System.out.println("  " + item.mTitle + ": " + item.mIdeaCount + " ideas, " + item.mNewIdeaCount + " new");
		}
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup().visible().get();
		GridView grid = (GridView) activity.findViewById(android.R.id.list);
		// A non-zero count is not enough: the first cell's image must have a drawable, so that the
		// screenshot shows a loaded picture and not an empty holder.
		waitFor(() -> grid.getCount() > 0 && grid.getChildCount() > 0
				&& ((ImageView) ((ViewGroup) grid.getChildAt(0).findViewById(R.id.networkImgViewHolder)).getChildAt(0))
						.getDrawable() != null);

		ActionBar bar = activity.getActionBar();
		StringBuilder tabs = new StringBuilder("tabs:");
		// The selected tab is wrapped in brackets. For example, with three tabs and index 1
		// selected, the line reads "tabs: A [B] C".
		for (int index = 0; index < bar.getTabCount(); index++) {
			tabs.append(index == bar.getSelectedNavigationIndex() ? " [" : " ").append(bar.getTabAt(index).getText())
					.append(index == bar.getSelectedNavigationIndex() ? "]" : "");
		}
		System.out.println(tabs);
		System.out.println(grid.getCount() + " ideas loaded; first rows:");
		// Math.min caps the listing at six rows, and at fewer when the grid holds fewer ideas.
		for (int index = 0; index < Math.min(6, grid.getCount()); index++) {
			Entity entity = ((Item) grid.getItemAtPosition(index)).getEntity();
			System.out.println("  idea " + entity.getId() + ": likes " + entity.getLikeCount() + ", rating "
					+ entity.getRating() + ", comments " + entity.getCommentCount());
		}

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the screen qualifiers fix.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/dashboard.png");
		server.stop();
	}
}
