/*
 * Runs the manifest's launcher through launch(), which waits for it to finish and returns the
 * intent it started the dashboard with, then checks that intent's drawer lists. setUp stores a
 * sync row for Kitchen (album 12) so the counts can be traced: with the server up, the expected
 * numbers match ideas minus last count (Kitchen 8 − 3 = 5 new), and albums with no row show every
 * idea as new (Bathroom 50 of 50). With the server down, every count is 0 and the stored new count
 * stays 2.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.launch;
import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draretia.design.utillib.DesignDBUtil;
import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.dblib.moble.AlbumSyncData;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.interiordesign.activity.DashBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import gallery.GalleryServer;

/** The launcher fetches the albums' idea counts and starts the dashboard with the drawer lists. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private DBSQLiteHelper mHelper;

	@Before
	public void setUp() {
		// Kitchen was opened when it had 3 ideas, and 2 were new then
		mHelper = new DBSQLiteHelper(RuntimeEnvironment.getApplication());
		AlbumSyncData opened = new AlbumSyncData();
		opened.mAlbumId = 12;
		opened.mLastSyncCount = 3;
		opened.mLastSyncDate = 42;
		opened.mNewIdeaCount = 2;
		mHelper.insertAlbumSyncData(opened);
	}

	private static void assertEntry(DrawPanelItem item, int albumId, String title, int ideas, int newIdeas) {
		assertEquals(albumId, item.mAlbumId);
		assertEquals(title, item.mTitle);
		assertEquals(ideas, item.mIdeaCount);
		assertEquals(newIdeas, item.mNewIdeaCount);
	}

	@Test
	public void launcherStartsTheDashboardWithTheServersCounts() throws Exception {
		GalleryServer server = startServer();
		Intent dashboard = launch();
		assertEquals(DashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
		assertEquals(Arrays.asList("Designs"), dashboard.getStringArrayListExtra("group"));
		assertNull(dashboard.getParcelableArrayListExtra("community"));
		ArrayList<DrawPanelItem> children = dashboard.getParcelableArrayListExtra("children");
		// Nine entries: seven albums, then What's new (id 0) and My book (id -1), both with zero
		// counts.
		assertEquals(9, children.size());
		assertEntry(children.get(0), 2, "Bathroom", 50, 50);
		assertTrue(children.get(0).mThumbUri.endsWith("/thumbs/2.png"));
		assertEntry(children.get(1), 12, "Kitchen", 8, 5);
		assertEntry(children.get(6), 3277, "Teen room", 8, 8);
		assertEntry(children.get(7), 0, "What's new", 0, 0);
		assertEntry(children.get(8), -1, "My book", 0, 0);

		// the new count is kept in the sync row; counter and date stay, albums without a row get none
		assertEquals(5, DesignDBUtil.getNewCount(12, RuntimeEnvironment.getApplication()));
		// Only the new count is written back; the last count 3 and date 42 from setUp stay.
		AlbumSyncData row = mHelper.getLastSyncDetail().get(12);
		assertEquals(3, row.mLastSyncCount);
		assertEquals(42, row.mLastSyncDate);
		// Bathroom has no row before the launch and still has none after.
		assertFalse(mHelper.getLastSyncDetail().containsKey(2));

		DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class, dashboard).setup().get();
		// The dashboard built from this intent shows 7 tabs, two fewer than its nine children.
		assertEquals(7, dash.getActionBar().getTabCount());
		server.stop();
	}

	@Test
	public void aServerThatIsDownStillOpensTheDashboard() throws Exception {
		// Starting and stopping at once leaves the connection factory pointed at a closed port, so
		// every fetch fails.
		startServer().stop();
		Intent dashboard = launch();
		assertEquals(DashBoardActivity.class.getName(), dashboard.getComponent().getClassName());
		ArrayList<DrawPanelItem> children = dashboard.getParcelableArrayListExtra("children");
		assertEquals(9, children.size());
		assertEntry(children.get(0), 2, "Bathroom", 0, 0);
		assertEntry(children.get(1), 12, "Kitchen", 0, 0);
		assertEntry(children.get(8), -1, "My book", 0, 0);
		// The failed fetch leaves the stored new count from setUp, 2, in place.
		assertEquals(2, DesignDBUtil.getNewCount(12, RuntimeEnvironment.getApplication()));
	}
}
