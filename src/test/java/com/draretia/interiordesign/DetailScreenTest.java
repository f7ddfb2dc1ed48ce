/*
 * Drives the detail screen against a local GalleryServer. setUp waits for the dashboard's first 20
 * ideas and picks the first index after 0 whose idea has comments. It waits for that idea's
 * thumbnail in the image loader's disk cache, then opens the detail activity from a grid click.
 * The tests cover the pager's comments and batch loading, posting ratings and comments, and the
 * share, favourite and HD menu items. Every field is rebuilt before each test, and the server is
 * stopped after it.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.shownUrl;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static com.draretia.interiordesign.GalleryTestSupport.waitForTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ShareActionProvider;

import com.android.volley.Cache;
import com.draretia.designutils.model.PictureItem;
import com.draretia.designutils.utils.DBHelper;
import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.client.model.Entity;
import com.draretia.gallery.client.model.Item;
import com.draretia.interiordesign.activity.DashBoardActivity;
import com.draretia.interiordesign.activity.DetailedDesignActivity;
import com.draretia.interiordesign.activity.InteriorApplication;
import com.draretia.interiordesign.activity.fragment.IdeaListFragment;
import com.draretia.interiordesign.adapter.ItemDetailAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import gallery.GalleryServer;

/** The detail screen and the favourites grid, against the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

	private GalleryServer mServer;
	private DashBoardActivity mDash;
	private DetailedDesignActivity mDetail;
	private ArrayList<PictureItem> mList;
	private ViewPager mPager;
	/**
	 * Position of the opened picture. It is at least 1, so the page before it always exists for
	 * paging back.
	 */
	private int mIndex;

	@Before
	public void setUp() throws Exception {
		mServer = startServer();
		mDash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		GridView grid = (GridView) mDash.findViewById(android.R.id.list);
		// Waits for the full first batch, so that the search below reads loaded items.
		waitFor(() -> grid.getCount() == 20);
		// a picture with comments, not the first one
		mIndex = 1;
		// Starts at 1 and stops at the first idea with comments.
		while (((Item) grid.getItemAtPosition(mIndex)).getEntity().getCommentCount() == 0) {
			mIndex++;
		}
		String thumb = ((Item) grid.getItemAtPosition(mIndex)).getEntity().getThumbUrl();
		// The thumbnail must be in the disk cache before the click, so that the detail screen has
		// a picture to share.
		waitFor(() -> cache().get(thumb) != null);
		grid.performItemClick(null, mIndex, mIndex);
		Intent started = shadowOf(mDash).getNextStartedActivity();
		assertEquals(DetailedDesignActivity.class.getName(), started.getComponent().getClassName());
		// The intent carries the tapped position and the whole list, and the list entry at that
		// position must be the tapped idea.
		assertEquals(mIndex, started.getIntExtra("index", -1));
		mList = started.getParcelableArrayListExtra("itemlist");
		assertEquals(((Item) grid.getItemAtPosition(mIndex)).getEntity().getId(), mList.get(mIndex).id);
		mDetail = Robolectric.buildActivity(DetailedDesignActivity.class, started).setup().get();
		mPager = (ViewPager) mDetail.findViewById(R.id.view_pager);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/**
	 * The disk cache is static on the application, so any image fetched by any screen is visible
	 * here.
	 */
	private static Cache cache() {
		return InteriorApplication.mImageLoader.mDiskCache;
	}

	private ItemDetailAdapter adapter() {
		return (ItemDetailAdapter) mPager.getAdapter();
	}

	private ListView comments() {
		return (ListView) mDetail.findViewById(android.R.id.list);
	}

	@Test
	public void pagerShowsTheTappedPictureItsCommentsAndTheNextBatches() throws Exception {
		assertEquals(mIndex, mPager.getCurrentItem());
		int id = mList.get(mIndex).id;
		// The list fills with one row per comment the server holds for the idea, the first reading
		// "Comment 1 on idea" and the id.
		waitFor(() -> comments().getCount() == mServer.commentCount(id));
		assertEquals("Comment 1 on idea " + id, ((Comment) comments().getItemAtPosition(0)).text);
		// paging on before the comments answer: the picture before has none, and shows none
		mPager.setCurrentItem(mIndex - 1);
		mPager.setCurrentItem(mIndex);
		mPager.setCurrentItem(mIndex - 1);
		// Once the pending fetches finish, the list must still be empty for the picture before,
		// not filled by a late answer for mIndex.
		waitForTasks();
		assertEquals(0, comments().getCount());

		// The adapter grows from 20 to 40 when the second batch arrives. Offset 40 returns the
		// last 10 items of album 2, which brings it to 50.
		waitFor(() -> adapter().getRealCount() == 40);
		mPager.setCurrentItem(39);
		// on to page 40 before the next batch answers: built while it stood for picture 0, it
		// shows picture 40 once the batch is in, and the bar that picture's rating (in whole stars)
		mPager.setCurrentItem(40);
		waitFor(() -> adapter().getRealCount() == 50);
		assertEquals(40, mPager.getCurrentItem());
		ArrayList<PictureItem> pictures = ReflectionHelpers.getField(adapter(), "mPictureItemList");
		// The page at 40 must now show picture 40's full URL, not the one for picture 0 that it
		// was built with.
		assertEquals(pictures.get(40).fullUrl, shownUrl(mPager, 40));
		RatingBar bar = (RatingBar) mDetail.findViewById(R.id.item_detail_rate);
		// The bar shows whole stars, so a stored rating of 3.6 appears as Math.round(3.6) = 4.
		assertEquals(Math.round(pictures.get(40).ratingStar), bar.getRating(), 0);
	}

	@Test
	public void openingNearTheEndFetchesTheNextBatchOnce() throws Exception {
		GridView grid = (GridView) mDash.findViewById(android.R.id.list);
		grid.performItemClick(null, 18, 18);
		DetailedDesignActivity detail = Robolectric.buildActivity(DetailedDesignActivity.class,
				shadowOf(mDash).getNextStartedActivity()).setup().get();
		ItemDetailAdapter adapter = (ItemDetailAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter();
		waitFor(() -> adapter.getRealCount() >= 40);
		waitForTasks();
		assertEquals(40, adapter.getRealCount());
	}

	@Test
	public void ratingsAndCommentsArePostedForThePictureOnScreen() throws Exception {
		int id = mList.get(mIndex).id;
		float rating = mServer.rating(id);
		// Calls the listener with fromUser true, as a touch would, so the rating is posted for the
		// picture on screen.
		adapter().onRatingChanged(null, 5, true);
		waitFor(() -> ShadowToast.showedToast(mDetail.getString(R.string.thanks_rating)));
		assertTrue(mServer.rating(id) != rating);
		// paging sets the bar to that picture's rating, which posts nothing
		RatingBar bar = (RatingBar) mDetail.findViewById(R.id.item_detail_rate);
		float shown = bar.getRating();
		int other = mList.get(mIndex - 1).id, before = mServer.commentCount(other);
		// Read before paging; the equality check at the end shows that this picture's rating on
		// the server is unchanged after its comment task has run.
		float otherRating = mServer.rating(other);
		mPager.setCurrentItem(mIndex - 1);
		assertTrue(bar.getRating() != shown);

		EditText text = (EditText) mDetail.findViewById(R.id.ed_comment_text);
		View add = mDetail.findViewById(R.id.bn_add_comment);
		// The first click, with empty text, must post nothing; the count check below allows
		// exactly one new comment.
		add.performClick();
		text.setText("Nice tiles");
		add.performClick();
		waitFor(() -> comments().getCount() == before + 1);
		assertEquals(before + 1, mServer.commentCount(other));
		assertEquals("Nice tiles", ((Comment) comments().getItemAtPosition(before)).text);
		// After a successful post, the text field is cleared.
		assertEquals("", text.getText().toString());
		// the tasks run one after another, so a rating posted by paging has reached the server
		assertEquals(otherRating, mServer.rating(other), 0);

		// With the server stopped, the post fails: an error toast shows and the typed text stays
		// for another try.
		mServer.stop();
		text.setText("Lost words");
		add.performClick();
		waitFor(() -> ShadowToast.showedToast(mDetail.getString(R.string.error_comment_update_failed)));
		assertEquals("Lost words", text.getText().toString());
	}

	@Test
	public void menuSharesTheThumbnailKeepsFavouritesAndSwitchesHd() throws Exception {
		Menu menu = shadowOf(mDetail).getOptionsMenu();
		// The share provider's intent is read from the chooser model's default history file and
		// must carry a stream extra.
		Intent sent = ActivityChooserModel.get(mDetail, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

		PictureItem shown = mList.get(mIndex);
		CheckBox fav = (CheckBox) menu.findItem(R.id.action_fav).getActionView().findViewById(R.id.action_fav_check);
		// Checking fav stores the shown picture as one DBHelper row, and unchecking it deletes
		// that row.
		fav.setChecked(true);
		assertEquals(1, new DBHelper(mDetail).fetchAllRows().size());
		Bundle args = new Bundle();
		// Album id -1 makes IdeaListFragment list the stored favourites instead of an album's
		// ideas.
		args.putInt("albumid", -1);
		IdeaListFragment favourites = new IdeaListFragment();
		favourites.setArguments(args);
		// commitNow creates the fragment's view at once, so the grid can be looked up on the next
		// line.
		mDash.getFragmentManager().beginTransaction().replace(R.id.content_frame, favourites).commitNow();
		GridView grid = (GridView) favourites.getView().findViewById(android.R.id.list);
		assertEquals(1, grid.getCount());
		Entity stored = ((Item) grid.getItemAtPosition(0)).getEntity();
		// The stored row keeps the shown picture's id, thumbnail URL and resized URL.
		assertEquals(shown.id, stored.getId());
		assertEquals(shown.thumbUrl, stored.getThumbUrl());
		assertEquals(shown.resizeUrl, stored.getResizeUrl());
		fav.setChecked(false);
		assertEquals(0, new DBHelper(mDetail).fetchAllRows().size());

		// Wi-Fi is on here: pages load the full image until the HD switch is turned off
		CheckBox hd = (CheckBox) menu.findItem(R.id.action_hd).getActionView();
		assertTrue(hd.isChecked());
		// The next page, prepared ahead by the pager, fetches its full URL while HD is on.
		waitFor(() -> cache().get(mList.get(mIndex + 1).fullUrl) != null);
		hd.setChecked(false);
		mPager.setCurrentItem(mIndex + 5);
		// With HD off, a newly shown page fetches the resized URL and never the full one.
		waitFor(() -> cache().get(mList.get(mIndex + 5).resizeUrl) != null);
		assertNull(cache().get(mList.get(mIndex + 5).fullUrl));
	}
}
