/*
 * Request carrying a String item id and a float rating, as postRating takes.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class PostRatingParam extends Param {

	public String itemId;
	public float rating;
	
}
