/*
 * Checks the detail screen's drawer, built from the group and children extras that launch()
 * prepares. The drawer has one group of nine entries with new-idea badges. Clicking an entry puts
 * an album grid, What's new or My book in content_frame, and clears that album's badge. A second
 * launch shows the cleared count was stored. A detail intent without the group extra gives an
 * empty drawer.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.launch;
import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.gallery.client.model.Item;
import com.draretia.interiordesign.activity.DashBoardActivity;
import com.draretia.interiordesign.activity.DetailedDesignActivity;
import com.draretia.interiordesign.activity.fragment.IdeaListFragment;
import com.draretia.interiordesign.activity.fragment.WhatsNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import gallery.GalleryServer;

/** The drawer panel of the detail screen, from the lists the launcher made. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPanelTest {

	/**
	 * Builds the child row fresh from the adapter, so the badge reflects its current counts and
	 * not a recycled view.
	 */
	private static TextView badge(ExpandableListView list, int child) {
		return (TextView) list.getExpandableListAdapter().getChildView(0, child, false, null, list).findViewById(R.id.dp_tv_new_count);
	}

	/**
	 * Clicks a child of group 0 by its flat position and returns whatever fragment then fills
	 * content_frame.
	 */
	private static Fragment open(DetailedDesignActivity activity, ExpandableListView list, int child) throws Exception {
		// flat position 0 is the group title
		list.performItemClick(null, child + 1, child + 1);
		waitFor(() -> true);
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void drawerOpensTheAlbumsWhatsNewAndMyBook() throws Exception {
		GalleryServer server = startServer();
		DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class, launch()).setup().get();
		GridView grid = (GridView) dash.findViewById(android.R.id.list);
		waitFor(() -> grid.getCount() == 20);
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(dash).getNextStartedActivity();

		DetailedDesignActivity activity = Robolectric.buildActivity(DetailedDesignActivity.class, detail).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals(9, list.getExpandableListAdapter().getChildrenCount(0));
		// Entry 1 shows a badge of 8 new ideas; entry 7 has no count and hides its badge.
		assertEquals(View.VISIBLE, badge(list, 1).getVisibility());
		assertEquals("8", badge(list, 1).getText().toString());
		assertEquals(View.GONE, badge(list, 7).getVisibility());
		// a favourite of the picture on screen, for My book
		CheckBox fav = (CheckBox) shadowOf(activity).getOptionsMenu().findItem(R.id.action_fav).getActionView()
				.findViewById(R.id.action_fav_check);
		// The detail screen was opened at grid position 0, so this favourite is the first idea,
		// which My book must list.
		fav.setChecked(true);

		Fragment album = open(activity, list, 1);
		assertTrue(album instanceof IdeaListFragment);
		// Entry 1 opens album 12, and opening it hides that entry's badge.
		assertEquals(12, album.getArguments().getInt("albumid"));
		assertEquals(View.GONE, badge(list, 1).getVisibility());
		assertTrue(open(activity, list, 7) instanceof WhatsNewFragment);
		Fragment myBook = open(activity, list, 8);
		GridView favourites = (GridView) myBook.getView().findViewById(android.R.id.list);
		assertEquals(1, favourites.getCount());
		assertEquals(((Item) grid.getItemAtPosition(0)).getEntity().getId(), ((Item) favourites.getItemAtPosition(0)).getEntity().getId());

		// the next launch: the opened album has no new ideas, the others keep theirs
		ArrayList<DrawPanelItem> children = launch().getParcelableArrayListExtra("children");
		assertEquals(0, children.get(1).mNewIdeaCount);
		// Entries 0 and 2, which were never opened, keep their counts of 50 and 8.
		assertEquals(50, children.get(0).mNewIdeaCount);
		assertEquals(8, children.get(2).mNewIdeaCount);

		// Without the group extra, the adapter has no groups, so the drawer is empty.
		detail.removeExtra("group");
		activity = Robolectric.buildActivity(DetailedDesignActivity.class, detail).setup().get();
		list = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		server.stop();
	}
}
