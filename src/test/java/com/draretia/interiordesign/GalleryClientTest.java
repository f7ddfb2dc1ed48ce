/*
 * Tests the gallery client against a local GalleryServer that is started before and stopped after
 * each test. Each RemoteGallery call is checked against the server's own counters, and each
 * AsyncTask against the Result its handler receives. Unknown albums and a down server must reach
 * the handler as resultCode 1. The run helper drives tasks as the app does: it gives each task a
 * main-looper Handler and polls until a message arrives.
 */
package com.draretia.interiordesign;

import static com.draretia.interiordesign.GalleryTestSupport.startServer;
import static com.draretia.interiordesign.GalleryTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.client.model.ItemContent;
import com.draretia.gallery.commons.model.Album;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.DrawerPanelParam;
import com.draretia.gallery.commons.model.request.FeaturedItemParam;
import com.draretia.gallery.commons.model.request.PostRatingParam;
import com.draretia.gallery.commons.model.request.ShowCommentParam;
import com.draretia.gallery.commons.model.request.UpdateViewCountParam;
import com.draretia.gallery.commons.remote.ImpossibleToLoginException;
import com.draretia.gallery.commons.remote.RemoteGallery;
import com.draretia.gallery.interior.remote.G3Connection;
import com.draretia.gallery.interior.remote.RemoteGalleryConnectionFactory;
import com.draretia.gallery.task.FetchAlbumElementTask;
import com.draretia.gallery.task.FetchCommentsTask;
import com.draretia.gallery.task.FetchFeaturedItemsFromAlbumTask;
import com.draretia.gallery.task.ItemDownloaderTask;
import com.draretia.gallery.task.PostCommentTask;
import com.draretia.gallery.task.PostRatingTask;
import com.draretia.gallery.task.RegisterTask;
import com.draretia.gallery.task.UpdateItemCountTask;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.Function;

import gallery.GalleryServer;

/** Every RemoteGallery call and every task, against the gallery stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryClientTest {

	private GalleryServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = startServer();
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Runs a task the way the app does and returns the Result its handler receives. */
	@SafeVarargs
	private static <P> Result run(Function<Handler, AsyncTask<P, ?, ?>> task, P... params) throws Exception {
		// A one-element array lets the anonymous handler store the result, because a captured
		// local must be effectively final.
		Result[] result = new Result[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = (Result) msg.obj;
			}
		};
		// The caller builds the task from the handler, so it chooses the constructor arguments.
		// The message's obj must be a Result, or the cast in handleMessage fails.
		task.apply(handler).execute(params);
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void everyRemoteGalleryCallSpeaksToTheServer() throws Exception {
		RemoteGallery gallery = RemoteGalleryConnectionFactory.getInstance();
		gallery.loginToGallery();
		// Offset 40 in album 2 returns only 10 items, all with parent 2.
		ArrayList<Item> page = gallery.getItemList(2, "created", "DESC", 40);
		assertEquals(10, page.size());
		assertEquals(2, page.get(0).getEntity().getParent());
		// The unknown id 999 is dropped, leaving two albums, with 12 first as requested.
		ArrayList<Item> albums = gallery.getAlbumIdeaCount(new int[] {12, 999, 2}, "h");
		assertEquals(12, albums.get(0).getEntity().getId());
		assertEquals(2, albums.size());
		assertEquals(20, gallery.getLatestItemsForWhatsNew(new int[] {2, 12}).size());

		int before = mServer.commentCount(1004);
		// The new comment is checked at the end of the list, with the given guest name.
		gallery.postComment("1004", "Ann", "", "Nice room");
		ArrayList<Comment> comments = gallery.getComments(1004);
		assertEquals(before + 1, mServer.commentCount(1004));
		assertEquals("Nice room", comments.get(comments.size() - 1).text);
		assertEquals("Ann", comments.get(comments.size() - 1).guest_name);

		gallery.postRating("1001", 5);
		gallery.postRating("1001", 1);
		// After ratings of 5 and 1, the stored rating lies strictly between them, so it is neither
		// value alone.
		float mean = mServer.rating(1001);
		assertTrue(mean > 1 && mean < 5);
		int views = mServer.viewCount(1003);
		// A repeated id counts twice, so the view count rises by 2.
		gallery.updateIdeaViewCount(new int[] {1003, 1003});
		assertEquals(views + 2, mServer.viewCount(1003));
		// Registering the same name and address twice gives equal results.
		assertEquals(gallery.register("ann", "ann@example.org"), gallery.register("ann", "ann@example.org"));

		byte[] png = IOUtils.toByteArray(gallery.getInputStreamFromUrl(page.get(0).getEntity().getThumbUrl()));
		// Byte 1 of a PNG signature is 'P', so the thumbnail stream holds PNG data.
		assertEquals('P', png[1]);
		ItemContent content = gallery.getPicturesFromAlbum(12, null, null, "created", 5);
		assertEquals(12, content.item.getEntity().getId());
		// For album 12, 8 - 5 = 3 pictures come back with 5 passed as the last argument.
		assertEquals(8 - 5, content.pictures.size());
		Album album = gallery.getAlbumAndSubAlbumsAndPictures(1, "created", "DESC", 10);
		assertEquals(1, album.getName());
		assertEquals(7, album.getSubAlbums().size());
		// The server's like count is the item id mod 7, so item 1006 gives 5.
		assertEquals(1006 % 7, gallery.getFBLikeCount(mServer.baseUrl() + "/item/1006"));

		try {
			// Wrong credentials must throw ImpossibleToLoginException; any other outcome fails the
			// test.
			new G3Connection(mServer.baseUrl(), "nobody", "wrong", "test").loginToGallery();
			fail("a bad login must throw");
		} catch (ImpossibleToLoginException expected) {
		}
	}

	@Test
	public void everyTaskReportsToItsHandler() throws Exception {
		DrawerPanelParam drawer = new DrawerPanelParam();
		drawer.mAlbumIdList = new int[] {2, 12};
		assertEquals(2, ((ArrayList<?>) run(h -> new FetchAlbumElementTask(h), drawer).resultObj).size());
		ShowCommentParam show = new ShowCommentParam();
		show.mItemId = 1008;
		assertEquals(2, ((ArrayList<?>) run(h -> new FetchCommentsTask(h), show).resultObj).size());
		FeaturedItemParam featured = new FeaturedItemParam();
		featured.mItemIdList = new int[] {38};
		assertEquals(8, ((ArrayList<?>) run(h -> new FetchFeaturedItemsFromAlbumTask(h), featured).resultObj).size());
		// The cast fixes P as Object to match the task's parameter type; 20 here yields 20 items
		// from album 2.
		assertEquals(20, ((ArrayList<?>) run(h -> new ItemDownloaderTask(h, 2), (Object) 20).resultObj).size());
		assertEquals(0, run(h -> new PostCommentTask(h), "1008", "Bo", "guest", "Hi").resultCode);
		PostRatingParam rating = new PostRatingParam();
		rating.itemId = "1002";
		rating.rating = 4;
		assertEquals(0, run(h -> new PostRatingTask(h), rating).resultCode);
		assertNotNull(run(h -> new RegisterTask(h), "bo@example.org", "Bo").resultObj);
		UpdateViewCountParam views = new UpdateViewCountParam();
		views.mItemId = new int[] {1005};
		int before = mServer.viewCount(1005);
		// resultCode 0 marks success, and the view count of item 1005 rises by one.
		assertEquals(0, run(h -> new UpdateItemCountTask(h), views).resultCode);
		assertEquals(before + 1, mServer.viewCount(1005));
	}

	@Test
	public void unknownAlbumsAndADownServerReachTheHandlerAsCodeOne() throws Exception {
		// An unknown album, and later a stopped server, both reach the handler as resultCode 1 and
		// are not thrown.
		assertEquals(1, run(h -> new ItemDownloaderTask(h, 99999), (Object) 0).resultCode);
		mServer.stop();
		assertEquals(1, run(h -> new ItemDownloaderTask(h, 2), (Object) 0).resultCode);
		ShowCommentParam show = new ShowCommentParam();
		show.mItemId = 1008;
		assertEquals(1, run(h -> new FetchCommentsTask(h), show).resultCode);
	}
}
