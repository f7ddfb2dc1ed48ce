/*
 * Request naming one item by int id, as getComments takes.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class ShowCommentParam extends Param {

	public int mItemId;

}
