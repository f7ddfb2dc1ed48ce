/*
 * Checks small pieces of local state and helpers against Robolectric's application context:
 * favourites, album sync rows and user settings, category names and album order, stream copying
 * and line filtering, and Parcelable round trips.
 */
package com.draretia.interiordesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.draretia.dblib.DBManager;
import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.dblib.moble.AlbumSyncData;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.designutils.model.PictureItem;
import com.draretia.designutils.utils.DBHelper;
import com.draretia.gallery.client.utils.FileIO;
import com.draretia.gallery.client.utils.FilteredReader;
import com.draretia.gallery.commons.model.Album;
import com.draretia.gallery.commons.model.AlbumComparator;
import com.draretia.interiordesign.activity.util.AnalyticsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

/** Local data (favourites, sync rows, settings) and the small rules. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void favourites() {
		DBHelper db = new DBHelper(mContext);
		// Adding the same picture twice keeps both rows, so three are counted below.
		db.addFavImage("a", 1, 2, "f", "t", "r", "n", 4f, 0, 0);
		db.addFavImage("a", 1, 2, "f", "t", "r", "n", 4f, 0, 0);
		db.addFavImage("b", 5, 3, "f", "t", "r", "n", 4f, 0, 0);
		assertEquals(3, db.getFavItems());
		// Parents 2, 2 and 3 come back once each, in order.
		assertArrayEquals(new long[] { 2, 3 }, db.getUniqueParents());
		// Deleting id 1 removes both of its rows, leaving only the one with id 5.
		db.deleteFavImage(1);
		assertEquals(5, db.fetchAllRows().get(0).getId());
		assertEquals(1, db.getFavItems());
		db.deleteDatabase();
		assertEquals(0, db.getFavItems());
		// With no rows, the parent list is null rather than an empty array.
		assertNull(db.getUniqueParents());
	}

	/**
	 * Both counts get the same value, so a later read shows which row won.
	 */
	private static AlbumSyncData row(int album, int count) {
		AlbumSyncData data = new AlbumSyncData();
		data.mAlbumId = album;
		data.mLastSyncCount = count;
		data.mNewIdeaCount = count;
		return data;
	}

	@Test
	public void syncRowsAndSettings() {
		DBSQLiteHelper db = new DBSQLiteHelper(mContext);
		db.insertAlbumSyncData(row(2, 10));
		// A second insert for album 2 does not replace the first: the count stays 10, not 99.
		db.insertAlbumSyncData(row(2, 99));
		assertEquals(10, db.getLastItemCount(2));
		// An update does replace it, so both counts become 20.
		db.updateAlbumSyncData(row(2, 20));
		assertEquals(20, db.getLastSyncDetail().get(2).mLastSyncCount);
		assertEquals(20, db.getNewItemCount(2));

		// With nothing stored, the email is null and the user name falls back to the default
		// passed in.
		assertNull(DBManager.getEmail(mContext));
		assertEquals("guest", DBManager.getUserName(mContext, "guest"));
	}

	private static Album album(int name) {
		Album album = new Album();
		album.setName(name);
		return album;
	}

	@Test
	public void analyticsNamesAndAlbumOrder() {
		assertEquals("kitchen", AnalyticsUtil.getCategoryName(12));
		assertEquals("MyBook", AnalyticsUtil.getCategoryName(-1));

		// Sorting is ascending by the numeric name: 38, 2, 12 becomes 2, 12, 38.
		List<Album> albums = Arrays.asList(album(38), album(2), album(12));
		albums.sort(new AlbumComparator());
		assertEquals(2, albums.get(0).getName());
		assertEquals(38, albums.get(2).getName());
		// A null on either side compares as -1.
		assertEquals(-1, new AlbumComparator().compare(album(1), null));
		assertEquals(-1, new AlbumComparator().compare(null, album(1)));
	}

	@Test
	public void streams() throws Exception {
		// The flags record that copyStream closes both streams.
		boolean[] closed = new boolean[2];
		ByteArrayInputStream in = new ByteArrayInputStream("data".getBytes()) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[1] = true;
			}
		};
		FileIO.copyStream(in, out);
		assertEquals("data", out.toString());
		assertTrue(closed[0] && closed[1]);

		// Each match of the pattern a.c in a line becomes x, so abc and a-c both turn into x;
		// readLine drops the line break and gives null at the end.
		FilteredReader reader = new FilteredReader(new StringReader("abc a-c\n"), "a.c", "x");
		assertEquals("x x", reader.readLine());
		assertNull(reader.readLine());
	}

	private static <T extends Parcelable> T roundTrip(T item, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so without rewinding the read would find
		// nothing.
		parcel.setDataPosition(0);
		try {
			return creator.createFromParcel(parcel);
		} finally {
			// The parcel goes back to the pool even when reading throws.
			parcel.recycle();
		}
	}

	@Test
	public void parcelables() {
		PictureItem picture = new PictureItem();
		picture.id = 7;
		picture.ratingStar = 3.5f;
		picture.fullUrl = "full";
		picture.webUrlId = 9L;
		PictureItem back = roundTrip(picture, PictureItem.CREATOR);
		assertEquals(7, back.id);
		assertEquals(3.5f, back.ratingStar, 0f);
		assertEquals("full", back.fullUrl);
		assertEquals(9L, back.webUrlId);
		// isFav is false by default and survives the trip; set to true below, it comes back true.
		assertFalse(back.isFav);
		picture.isFav = true;
		assertTrue(roundTrip(picture, PictureItem.CREATOR).isFav);

		DrawPanelItem panel = new DrawPanelItem(12, "Kitchen");
		panel.mPanelColor = 5;
		DrawPanelItem panelBack = roundTrip(panel, DrawPanelItem.CREATOR);
		assertEquals(12, panelBack.mAlbumId);
		assertEquals("Kitchen", panelBack.mTitle);
		assertEquals(5, panelBack.mPanelColor);
	}
}
