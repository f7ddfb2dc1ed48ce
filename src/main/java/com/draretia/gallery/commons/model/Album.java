package com.draretia.gallery.commons.model;

import java.util.ArrayList;

/**
 * An album: its name is its id on the gallery server (AlbumComparator orders by it), with its
 * sub-albums and pictures.
 */
public class Album {
	private int name;
	private final ArrayList<Album> subAlbums = new ArrayList<Album>();
	private final ArrayList<Picture> pictures = new ArrayList<Picture>();

	public int getName() { return name; }
	public void setName(int name) { this.name = name; }
	public ArrayList<Album> getSubAlbums() { return subAlbums; }
	public ArrayList<Picture> getPictures() { return pictures; }
}
