/*
 * Mutable holder for one row of the album sync table.
 */
package com.draretia.dblib.moble;

public class AlbumSyncData {

	public int mAlbumId;
	public int mLastSyncCount;
	public long mLastSyncDate;
	public int mNewIdeaCount;
}
