/*
 * Request holding an int array of item ids, null until assigned.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class FeaturedItemParam extends Param {

	public int[] mItemIdList;

}
