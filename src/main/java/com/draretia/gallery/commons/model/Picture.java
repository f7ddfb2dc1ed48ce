/*
 * Holds one photo's fields as G3Connection.picture copies them from an item's entity. Each field
 * has a counterpart in Entity: fileName comes from Entity's name, and resizedUrl from its
 * resizeUrl. Parent id, title and file name have setters but no getters here.
 */
package com.draretia.gallery.commons.model;

/**
 * A photo of an album, as the favourites table and the gallery client hold it.
 */
public class Picture {
	/**
	 * A long, although Entity's id is an int; picture widens it.
	 */
	private long id;
	private long parent_id;
	private String title;
	private String fileName;
	private String fileUrl;
	private String resizedUrl;
	private String thumbUrl;
	/**
	 * Copied unchanged from Entity, so it is NaN when the server sent no rating.
	 */
	private float rating;
	private int commentCount;
	private int likeCount;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public void setParent_id(long parent_id) { this.parent_id = parent_id; }
	public void setTitle(String title) { this.title = title; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileUrl() { return fileUrl; }
	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
	public String getResizedUrl() { return resizedUrl; }
	public void setResizedUrl(String resizedUrl) { this.resizedUrl = resizedUrl; }
	public String getThumbUrl() { return thumbUrl; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public float getRating() { return rating; }
	public void setRating(float rating) { this.rating = rating; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
}
