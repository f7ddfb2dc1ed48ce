/*
 * Declares the operations the client calls on a remote gallery. These cover albums and item lists
 * fetched with a sort field, a direction and an item count, login with or without credentials, raw
 * URL streams, registration, view-count and rating updates, comments and a like count. Failures
 * surface as checked exceptions: ImpossibleToLoginException for the two login methods and
 * GalleryConnectionException for all others.
 */
package com.draretia.gallery.commons.remote;

import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.client.model.ItemContent;
import com.draretia.gallery.commons.model.Album;

import java.io.InputStream;
import java.util.ArrayList;

public interface RemoteGallery {
	Album getAlbumAndSubAlbumsAndPictures(int albumId, String orderBy, String orderDirection, int numberOfItems) throws GalleryConnectionException;
	ArrayList<Item> getAlbumIdeaCount(int[] drawerIdList, String hash) throws GalleryConnectionException;
	void loginToGallery(String userId, String password) throws ImpossibleToLoginException;
	void loginToGallery() throws ImpossibleToLoginException;
	/**
	 * The returned stream can be handed to FileIO.copyStream, which closes it after copying.
	 */
	InputStream getInputStreamFromUrl(String url) throws GalleryConnectionException;
	ArrayList<Item> getItemList(int albumId, String orderBy, String orderDirection, int numberOfItems) throws GalleryConnectionException;
	ArrayList<Item> getLatestItemsForWhatsNew(int[] drawerList) throws GalleryConnectionException;
	ItemContent getPicturesFromAlbum(int albumId, Item item, String token, String string, int count) throws GalleryConnectionException;
	String register(String user, String mail) throws GalleryConnectionException;
	void updateIdeaViewCount(int[] updatableItems) throws GalleryConnectionException;
	void postRating(String itemId, float rating) throws GalleryConnectionException;
	ArrayList<Comment> getComments(int itemId) throws GalleryConnectionException;
	/**
	 * Names the item by URL string, while getComments takes an int item id.
	 */
	void postComment(String itemUrl, String guest_name, String guest_url,
			String text) throws GalleryConnectionException;
	int getFBLikeCount(String headerUrl) throws GalleryConnectionException;
}
