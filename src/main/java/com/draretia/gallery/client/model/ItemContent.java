package com.draretia.gallery.client.model;

import com.draretia.gallery.commons.model.Picture;

import java.util.ArrayList;

public class ItemContent {
	/**
	 * Both fields start null until assigned, so check before use.
	 */
	public Item item;
//Pictures related to the album
	public ArrayList<Picture> pictures;
	
}
