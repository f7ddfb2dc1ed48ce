package com.draretia.gallery.client.model;

/**
 * The relationships of an item: where its comments are, and its tags.
 */
public class RelationShips {
	public static class Comments {
		private String url;
		public String getUrl() { return url; }
		public void setUrl(String url) { this.url = url; }
	}

	private final Comments comments = new Comments();
	private final Tags tags = new Tags();

	public Comments getComments() { return comments; }
	public Tags getTags() { return tags; }
}
