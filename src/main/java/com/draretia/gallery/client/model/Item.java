package com.draretia.gallery.client.model;

import java.util.ArrayList;

/**
 * One item of the gallery server: its url, its entity (EntityAlbum or EntityPhoto), its
 * relationships and, for an album, the urls of its members.
 */
public class Item {
	private String url;
	private Entity entity;
	private RelationShips relationships;
	private final ArrayList<String> members = new ArrayList<String>();

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public Entity getEntity() { return entity; }
	public void setEntity(Entity entity) { this.entity = entity; }
	public RelationShips getRelationships() { return relationships; }
	public void setRelationships(RelationShips relationships) { this.relationships = relationships; }
	public ArrayList<String> getMembers() { return members; }
}
