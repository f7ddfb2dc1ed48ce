package com.draretia.gallery.client.model;

/**
 * One item of the gallery server: its url, its entity (EntityAlbum or EntityPhoto) and its
 * relationships.
 */
public class Item {
	private String url;
	private Entity entity;
	private RelationShips relationships;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public Entity getEntity() { return entity; }
	public void setEntity(Entity entity) { this.entity = entity; }
	public RelationShips getRelationships() { return relationships; }
	public void setRelationships(RelationShips relationships) { this.relationships = relationships; }
}
