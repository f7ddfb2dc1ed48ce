/*
 * Data holder for one comment, with public mutable fields for ids, created and updated times,
 * text, guest details, state and item URL.
 */
package com.draretia.gallery.client.model;

public class Comment {
	public int id;
	public int itemId;
	public int author_id;
	public long created;
	public long updated;
	public String text;
	public String guest_name;
	public String guest_url;
	public String state;
	public String itemUrl;
}
