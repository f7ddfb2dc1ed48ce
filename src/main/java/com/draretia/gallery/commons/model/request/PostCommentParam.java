/*
 * Request type with no fields beyond those Param declares.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class PostCommentParam extends Param {
	
}
