package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.dblib.moble.AlbumSyncData;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.interiordesign.activity.DashBoardActivity;
import com.draretia.interiordesign.activity.DetailedDesignActivity;
import com.draretia.interiordesign.activity.fragment.IdeaListFragment;
import com.draretia.interiordesign.activity.fragment.WhatsNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import gallery.GalleryServer;

/** Job 5: the drawer panel of the detail screen, from the lists the album grid forwards. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPanelTest {

	private static DrawPanelItem item(int albumId, String title, int newCount) {
		DrawPanelItem item = new DrawPanelItem(albumId, title);
		item.mNewIdeaCount = newCount;
		return item;
	}

	private static TextView badge(ExpandableListView list, int child) {
		return (TextView) list.getExpandableListAdapter().getChildView(0, child, false, null, list).findViewById(R.id.dp_tv_new_count);
	}

	private static Fragment shown(DetailedDesignActivity activity) throws Exception {
		waitFor(() -> true);
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void drawerListsTheForwardedAlbumsAndOpensThem() throws Exception {
		GalleryServer server = startServer();
		AlbumSyncData seen = new AlbumSyncData();
		seen.mAlbumId = 12;
		seen.mNewIdeaCount = 3;
		new DBSQLiteHelper(RuntimeEnvironment.getApplication()).insertAlbumSyncData(seen);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class);
		start.putStringArrayListExtra("group", new ArrayList<>(Arrays.asList("Ideas", "Community")));
		start.putParcelableArrayListExtra("children", new ArrayList<>(Arrays.asList(item(12, "kitchen", 3), item(0, "What's new", 0))));
		start.putParcelableArrayListExtra("community", new ArrayList<>(Arrays.asList(item(38, "bedroom", 0))));
		DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class, start).setup().get();
		GridView grid = (GridView) dash.findViewById(android.R.id.list);
		waitFor(() -> grid.getCount() == 20);
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(dash).getNextStartedActivity();

		DetailedDesignActivity activity = Robolectric.buildActivity(DetailedDesignActivity.class, detail).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals(View.VISIBLE, badge(list, 0).getVisibility());
		assertEquals("3", badge(list, 0).getText().toString());
		assertEquals(View.GONE, badge(list, 1).getVisibility());

		// flat positions: 0 "Ideas", 1 kitchen, 2 What's new, 3 "Community", 4 bedroom
		list.performItemClick(null, 1, 1);
		Fragment album = shown(activity);
		assertTrue(album instanceof IdeaListFragment);
		assertEquals(12, album.getArguments().getInt("albumid"));
		assertEquals(View.GONE, badge(list, 0).getVisibility());
		list.performItemClick(null, 2, 2);
		assertTrue(shown(activity) instanceof WhatsNewFragment);

		detail.removeExtra("group");
		activity = Robolectric.buildActivity(DetailedDesignActivity.class, detail).setup().get();
		list = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		server.stop();
	}
}
