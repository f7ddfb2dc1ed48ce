/*
 * Keeps favourite images in a table named fav inside a private SQLite database. The constructor
 * creates the table if it is missing. After that, each public method opens the database into the
 * shared db field, runs one insert, delete, query or table reset, and closes it again in its
 * finally block, so no connection stays open between calls. Each method catches and logs
 * SQLException, so a failed query gives callers an empty list, a null array or a zero count
 * instead of an exception.
 */
package com.draretia.designutils.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draretia.gallery.commons.model.Picture;

import java.util.ArrayList;

/**
 * 
 * The class for handling persistence like CRUD operations of an item
 */
public class DBHelper {

    /**
     * Kept so every method can reopen the database by name.
     */
    Context myCtx;
    private static final String DATABASE_NAME = "interior_db";

    private static final String TABLE_FAV = "fav";

    
    
    
    /**
     * The if not exists clause lets the constructor run for every new DBHelper without failing
     * once the table exists. item_id is not unique, so the same image can be stored more than
     * once.
     */
    private static final String FAV_CREATE = "create table if not exists "
            + " "
            + TABLE_FAV
            + " (_id integer primary key autoincrement, "
            + "parent_id integer, item_id integer, title text, full_url text, thumb_url text, resize_url text ,file_name text, rating real, comment_count integer, like_count integer );";
    private static final String FAV_DROP = "drop table " + TABLE_FAV + ";";
    private SQLiteDatabase db;

    private static String TAG = "DBHelper";

    
    /**
     * @param ctx
     */
    public DBHelper(Context ctx) {
        this.myCtx = ctx;
        // The constructor only ensures the table exists and then closes the database; later
        // methods reopen it themselves.
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            // create the fav table
            CreateDatabase(db);
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            // db stays null when openOrCreateDatabase throws on the first attempt, hence the
            // check.
            if (db != null) {
                db.close();
            }
        }
    }

    
    
    /**
     * @param db
     */
    private void CreateDatabase(SQLiteDatabase db) {
        try {
            db.execSQL(FAV_CREATE);
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * This method drops and recreates the fav table
     */
    public void deleteDatabase() {
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            db.execSQL(FAV_DROP);
            db.execSQL(FAV_CREATE);
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }
    }

    /**
     * closes the db
     */
    public void close() {
        try {
            db.close();
        } catch (SQLException ex) {
            Log.d(TAG, "close exception: " + ex.getLocalizedMessage());
        }
    }
    

    /**
     * This method adds a fav image
     * 
     * @param title
     * @param itemId
     * @param parentId
     * @param full_url
     * @param thumb_url
     * @param resize_url
     * @param fileName 
     * @param rating 
     * @param comment_count 
     * @param likeCount 
     */
    public void addFavImage(String title, long itemId, long parentId,
            String full_url, String thumb_url,String resize_url, String fileName,
            float rating,int comment_count,int likeCount) {
        // Keys must match the column names in FAV_CREATE. The long ids go into integer columns and
        // the float rating goes into the real column.
        ContentValues initialValues = new ContentValues();
        initialValues.put("title", title);
        initialValues.put("item_id", itemId);
        initialValues.put("parent_id", parentId);
        initialValues.put("full_url", full_url);
        initialValues.put("thumb_url", thumb_url);
        initialValues.put("resize_url",resize_url);
        initialValues.put("file_name", fileName);
        initialValues.put("rating", rating);
        initialValues.put("comment_count", comment_count);
        initialValues.put("like_count", likeCount);
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            db.insert(TABLE_FAV, null, initialValues);
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }

    }

    /**
     * This method removes a fav image
     * 
     * @param Id
     */
    public void deleteFavImage(long Id) {
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            // Example: Id 42 gives item_id=42, which deletes every row with that item id,
            // duplicates included.
            String whereClause = "item_id=" + Id;
            db.delete(TABLE_FAV, whereClause, null);
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }

    }
    

    /**
     * @return all fav images
     */
    public ArrayList<Picture> fetchAllRows() {
        ArrayList<Picture> ret = new ArrayList<Picture>();
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            // The projection order fixes the cursor indexes read below, from 0 for item_id up to 9
            // for like_count, so change both together.
            Cursor c = db.query(TABLE_FAV, new String[] { "item_id", "title",
                    "parent_id", "full_url", "thumb_url","resize_url", "file_name", "rating","comment_count","like_count" }, null,
                    null, null, null, null);
            int numRows = c.getCount();
            // An empty table skips the loop and returns an empty list.
            if (numRows > 0) {
                c.moveToFirst();
                do {
                    Picture row = new Picture();
                    // item_id becomes the Picture id, and full_url is stored through setFileUrl.
                    row.setId(c.getLong(0));
                    row.setTitle(c.getString(1));
                    row.setParent_id(c.getLong(2));
                    row.setFileUrl(c.getString(3));
                    row.setThumbUrl(c.getString(4));
                    row.setResizedUrl(c.getString(5));
                    row.setFileName(c.getString(6));
                    row.setRating(c.getFloat(7));
                    row.setCommentCount(c.getInt(8));
                    row.setLikeCount(c.getInt(9));
                    ret.add(row);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }
        return ret;

    }

    /**
     * @return the distinct parent ids, or null if there are none
     */
    public long[] getUniqueParents() {
        long parentArray[] = null;
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            // The distinct flag yields one row per parent id. For example, stored parents 3, 3 and
            // 7 give a two-element array holding 3 and 7.
            Cursor c = db.query(true, TABLE_FAV,
                    new String[] { "parent_id" }, null, null, null, null, null,
                    null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                // The array is sized from the cursor count, so the index stays within bounds.
                parentArray = new long[c.getCount()];
                int i = 0;
                do {
                    parentArray[i] = c.getLong(0);
                    i++;
                } while (c.moveToNext());

            }
            c.close();
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }
        return parentArray;

    }
    
    
    
    /**
     * @return the number of fav entries
     */
    public int getFavItems() {
        int entries = 0;
        try {
            db = myCtx.openOrCreateDatabase(DATABASE_NAME,
                    Context.MODE_PRIVATE, null);
            // With a null projection the distinct query compares whole rows. The unique _id makes
            // every row distinct, so the count equals the number of stored favourites.
            Cursor c = db.query(true, TABLE_FAV,
                    null, null, null, null, null, null,
                    null);

            if (c != null) {
                entries = c.getCount();
                c.close();
            }
            
        } catch (SQLException ex) {
            Log.d(TAG, "SQLite exception: " + ex.getLocalizedMessage());
        } finally {
            db.close();
        }
        return entries;

    }

}
