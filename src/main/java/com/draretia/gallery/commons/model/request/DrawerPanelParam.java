/*
 * Request holding an album id array and a hash, the same pair getAlbumIdeaCount takes.
 */
package com.draretia.gallery.commons.model.request;

import com.draretia.gallery.commons.model.Param;

public class DrawerPanelParam extends Param {
	public int[] mAlbumIdList;
	
	public String mHash;
}
