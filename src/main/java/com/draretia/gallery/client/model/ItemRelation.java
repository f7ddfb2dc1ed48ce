/*
 * Pairs an Item with a list of child items; both public fields stay null until assigned.
 */
package com.draretia.gallery.client.model;

import java.util.ArrayList;

	public class ItemRelation{
		public Item item;
		public ArrayList<Item> childrenItems;
	}
