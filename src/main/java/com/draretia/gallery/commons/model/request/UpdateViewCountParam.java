/*
 * Request holding an int array of item ids, the shape updateIdeaViewCount takes.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class UpdateViewCountParam extends Param {
	
	public int[] mItemId;

}
