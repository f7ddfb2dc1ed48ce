/*
 * Static shortcuts that build a new DBSQLiteHelper on each call and return one album's stored new
 * or last count. Each returns 0 when the album has no row.
 */
package com.draretia.design.utillib;

import android.content.Context;

import com.draretia.dblib.DBSQLiteHelper;

public class DesignDBUtil {

	public static int getNewCount(int albumId, Context context) {
		DBSQLiteHelper helper = 
			      new DBSQLiteHelper(context);
		return helper.getNewItemCount(albumId);
	}
	
	public static int getLastCount(int albumId, Context context) {
		DBSQLiteHelper helper = 
			      new DBSQLiteHelper(context);
		return helper.getLastItemCount(albumId);
	}
	
}
