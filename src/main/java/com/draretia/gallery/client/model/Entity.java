/*
 * A plain holder of one item's fields, filled through its setters. G3Connection.parseItem sets
 * each one from the entity object of the item's JSON and builds an EntityAlbum or an EntityPhoto
 * depending on the entity's type.
 */
package com.draretia.gallery.client.model;

/**
 * The fields of an item. Counts and rating are as the server last reported them.
 */
public class Entity {
	/**
	 * The server's item id, which Album.setName and Picture.setId receive.
	 */
	private int id;
	/**
	 * Id of the parent album, copied into Picture's parent_id.
	 */
	private int parent;
	private String name;
	private String title;
	private String fileUrl;
	/**
	 * Copied into Picture's resizedUrl, which is spelled differently.
	 */
	private String resizeUrl;
	private String thumbUrl;
	private int likeCount;
	private int commentCount;
	/**
	 * Read with optDouble and narrowed to float, so it is NaN when the JSON has no rating.
	 */
	private float rating;
	/**
	 * A long, unlike the int ids; it is read with optLong and is zero when missing.
	 */
	private long webUrlId;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getParent() { return parent; }
	public void setParent(int parent) { this.parent = parent; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getFileUrl() { return fileUrl; }
	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
	public String getResizeUrl() { return resizeUrl; }
	public void setResizeUrl(String resizeUrl) { this.resizeUrl = resizeUrl; }
	public String getThumbUrl() { return thumbUrl; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public float getRating() { return rating; }
	public void setRating(float rating) { this.rating = rating; }
	public long getWebUrlId() { return webUrlId; }
	public void setWebUrlId(long webUrlId) { this.webUrlId = webUrlId; }
}
