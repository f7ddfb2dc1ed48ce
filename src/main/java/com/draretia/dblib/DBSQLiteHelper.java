/*
 * Stores per-album sync counters in one SQLite table keyed by album id, which is created when the
 * database is first opened. Every data method opens the writable database, runs one query, insert
 * or update, and closes it again, so no handle is shared between calls. Reads return 0 or an empty
 * map when no row matches. Updates change only rows that an earlier insert has created.
 */
package com.draretia.dblib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draretia.dblib.moble.AlbumSyncData;

import java.util.ArrayList;
import java.util.HashMap;

public class DBSQLiteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "design_db";
	public static final int DB_VERSION = 1;
	public static final String IDEA_CNT_TBL_NAME = "ideaCountTbl";
	/**
	 * The column order here fixes the indices 0 to 3 that getLastSyncDetail reads. Because albumId
	 * is the primary key, each album has at most one row.
	 */
	public static final String IDEA_CNT_CREATE =
	        "create table if not EXISTS " + IDEA_CNT_TBL_NAME
	        + " ( albumId integer primary key,"
	        + "counter integer, checkdate integer, newideacount integer)";
	
	public DBSQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(IDEA_CNT_CREATE);
		}
	@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	
	/**
	 * Builds a map from album id to its stored row. An empty table gives an empty map.
	 */
	public HashMap<Integer, AlbumSyncData> getLastSyncDetail(){
		HashMap<Integer, AlbumSyncData> albumSyncData = new HashMap<Integer, AlbumSyncData>();
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			Cursor c = db.query(IDEA_CNT_TBL_NAME, null, null, null, null, null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						AlbumSyncData data = new AlbumSyncData();
						data.mAlbumId = c.getInt(0);
						data.mLastSyncCount = c.getInt(1);
						data.mLastSyncDate = c.getLong(2);
						data.mNewIdeaCount = c.getInt(3);
						albumSyncData.put(data.mAlbumId, data);
					} while(c.moveToNext());
				}
				c.close();
			}
			db.close();
		}
		
		return albumSyncData;
	}
	
	/**
	 * SQLite column names ignore case, so albumid matches albumId. A second insert for the same
	 * album breaks the primary key, and SQLiteDatabase.insert then returns -1 and leaves the
	 * stored row unchanged.
	 */
	public void insertAlbumSyncData(AlbumSyncData data) {
			SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			ContentValues cv = new ContentValues();
			
			cv.put("albumid", data.mAlbumId);
			cv.put("counter", data.mLastSyncCount);
			cv.put("checkdate", data.mLastSyncDate);
			cv.put("newideacount", data.mNewIdeaCount);
			db.insert(IDEA_CNT_TBL_NAME, null, cv);
			db.close();
		}
	}
	
	
	/**
	 * Runs one update per element, matched by album id. An element with no stored row changes
	 * nothing, and an empty list only opens and closes the database.
	 */
	public void updateAlbumSyncData(ArrayList<AlbumSyncData> albumSyncDataList) {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			for (int i = 0; i < albumSyncDataList.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("counter", albumSyncDataList.get(i).mLastSyncCount);
				cv.put("checkdate", albumSyncDataList.get(i).mLastSyncDate);
				cv.put("newideacount", albumSyncDataList.get(i).mNewIdeaCount);
				db.update(IDEA_CNT_TBL_NAME, cv, "albumid=" + albumSyncDataList.get(i).mAlbumId, null);
			}
			db.close();
		}
	}
	
	/**
	 * Same as the list version for a single row. If no row exists for the album id, no row is
	 * added.
	 */
	public void updateAlbumSyncData(AlbumSyncData albumSyncData) {
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("counter", albumSyncData.mLastSyncCount);
			cv.put("checkdate", albumSyncData.mLastSyncDate);
			cv.put("newideacount", albumSyncData.mNewIdeaCount);
			db.update(IDEA_CNT_TBL_NAME, cv, "albumid=" + albumSyncData.mAlbumId, null);
			db.close();
		}
	}
	
	/**
	 * Returns the album's newideacount, or 0 when no row exists. getLastItemCount below does the
	 * same for counter.
	 */
	public int getNewItemCount(int albumId){
		int count = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			Cursor c = db.query(IDEA_CNT_TBL_NAME, new String[] {"newideacount"}, "albumId=" + albumId, null, null, null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					count = c.getInt(0);
				}
				c.close();
			}
			db.close();
		}
		return count;
	}
	
	public int getLastItemCount(int albumId){
		int count = 0;
		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			Cursor c = db.query(IDEA_CNT_TBL_NAME, new String[] {"counter"}, "albumId=" + albumId, null, null, null, null);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					count = c.getInt(0);
				}
				c.close();
			}
			db.close();
		}
		return count;
	}
}
