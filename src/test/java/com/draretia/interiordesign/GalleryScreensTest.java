/*
 * Drives the dashboard under Robolectric against a GalleryServer started fresh for each test and
 * stopped after it. The tests page the first tab's album grid, tap a What's new picture into the
 * detail pager, and destroy the dashboard to run the ViewCountService it starts. Loading runs on
 * background threads, so checks go through waitFor, which idles the main looper until its
 * condition holds.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.shownUrl;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.task.ViewCountService;
import com.draretia.interiordesign.activity.DashBoardActivity;
import com.draretia.interiordesign.activity.InteriorApplication;
import com.draretia.interiordesign.activity.fragment.ItemDetailFragment;
import com.draretia.interiordesign.activity.fragment.WhatsNewFragment;
import com.draretia.interiordesign.adapter.ItemDetailAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import gallery.GalleryServer;

/** The dashboard tabs, the album grid, What's new and the view counts, against the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

	private GalleryServer mServer;
	private ActivityController<DashBoardActivity> mController;
	private DashBoardActivity mActivity;

	@Before
	public void setUp() throws Exception {
		// The server must start before the activity is built, because startServer points the
		// connection factory at its url and the dashboard's first loads go out during setup.
		mServer = startServer();
		mController = Robolectric.buildActivity(DashBoardActivity.class).setup();
		mActivity = mController.get();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	private GridView grid() {
		return (GridView) mActivity.findViewById(android.R.id.list);
	}

	@Test
	public void firstTabShowsItsAlbumAndScrollingBringsTheNextPages() throws Exception {
		waitFor(() -> grid().getCount() == 20);
		Item first = (Item) grid().getAdapter().getItem(0);
		assertEquals(2, first.getEntity().getParent());
		TextView likes = (TextView) grid().getAdapter().getView(0, null, grid()).findViewById(R.id.tv_like_count);
		assertEquals(String.valueOf(first.getEntity().getLikeCount()), likes.getText().toString());
		assertTrue(new DBSQLiteHelper(mActivity).getLastSyncDetail().containsKey(2));

		// The listener is read from AbsListView's private field so onScroll can be called directly
		// with chosen positions, with no layout or real scrolling.
		AbsListView.OnScrollListener scroller = ReflectionHelpers.getField(grid(), "mOnScrollListener");
		// Arguments are first visible, visible count and total: 0 + 6 stays short of 20, while 14
		// + 6 = 20 reaches the end, after which the grid is expected to grow to 40.
		scroller.onScroll(grid(), 0, 6, 20);
		scroller.onScroll(grid(), 14, 6, 20);
		waitFor(() -> grid().getCount() == 40);
		// 34 + 6 = 40 reaches the end again, and only 10 more arrive, for 50 in all.
		scroller.onScroll(grid(), 34, 6, 40);
		waitFor(() -> grid().getCount() == 50);
		// With the server stopped, reaching the end at 44 + 6 = 50 must leave the grid at 50 and
		// the progress view hidden.
		mServer.stop();
		scroller.onScroll(grid(), 44, 6, 50);
		waitFor(() -> mActivity.findViewById(R.id.ly_progress).getVisibility() != View.VISIBLE);
		assertEquals(50, grid().getCount());
	}

	@Test
	public void whatsNewListsTheNewestPhotosAndATapOpensTheDetail() throws Exception {
		WhatsNewFragment fragment = new WhatsNewFragment();
		// commitNow runs the transaction at once, so the fragment's view exists on the next line.
		mActivity.getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
		GridView grid = (GridView) fragment.getView().findViewById(android.R.id.list);
		waitFor(() -> grid.getCount() == 20);
		for (int index = 0; index < grid.getCount(); index++) {
			Item item = (Item) grid.getAdapter().getItem(index);
			assertTrue(item.getEntity().getParent() != 1);
		}
		// Position 3 with id 3; the clicked view may be null here.
		grid.performItemClick(null, 3, 3);
		// Runs the fragment change the click posted before the content frame is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment shown = mActivity.getFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(shown instanceof ItemDetailFragment);
		Item tapped = (Item) grid.getAdapter().getItem(3);
		assertEquals(tapped.getEntity().getId(),
				((com.draretia.designutils.model.PictureItem) shown.getArguments().getParcelableArrayList("itemlist").get(0)).id);
		// the tapped picture and its rating (in whole stars) stay on screen once its album's
		// pictures are added behind it
		ViewPager pager = (ViewPager) shown.getView().findViewById(R.id.view_pager);
		waitFor(() -> ((ItemDetailAdapter) pager.getAdapter()).getRealCount() > 1);
		// shownUrl reads the Volley request url from the current page's image view.
		assertEquals(tapped.getEntity().getFileUrl(), shownUrl(pager, pager.getCurrentItem()));
		RatingBar bar = (RatingBar) shown.getView().findViewById(R.id.item_detail_rate);
		// The bar holds the rating rounded to whole stars, so 3.5 would show 4.
		assertEquals(Math.round(tapped.getEntity().getRating()), bar.getRating(), 0);
	}

	@Test
	public void closingTheDashboardSendsTheViewedIds() throws Exception {
		// The server keeps the count across calls, so the check below is relative to this reading.
		int before = mServer.viewCount(1000);
		// mItemIds is static, so it is cleared to leave only the two ids added here; the same id
		// twice is expected to count twice.
		InteriorApplication.mItemIds.clear();
		InteriorApplication.mItemIds.add(1000);
		InteriorApplication.mItemIds.add(1000);
		mController.pause().stop().destroy();
		Intent started = shadowOf(mActivity.getApplication()).getNextStartedService();
		assertEquals(ViewCountService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services instead of running them, so the recorded intent is
		// replayed by hand with flags 0 and start id 1.
		ViewCountService service = Robolectric.buildService(ViewCountService.class, started).create().startCommand(0, 1).get();
		// The service stopping itself marks its send as finished.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(before + 2, mServer.viewCount(1000));
	}
}
