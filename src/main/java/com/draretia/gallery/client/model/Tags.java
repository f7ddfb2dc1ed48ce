package com.draretia.gallery.client.model;

import java.util.Collection;
import java.util.HashSet;

//It is a Collection, so it doesn't need a public setter
public class Tags {
    /**
     * Backed by a HashSet, so duplicate tags collapse and order is not kept; callers change it
     * through the getter.
     */
    private final Collection<String> members = new HashSet<String>();
    public Collection<String> getMembers() { return members; }
	private String url;
	public String getUrl() { return this.url; }
	public void setUrl(String url) { this.url = url; }

}
