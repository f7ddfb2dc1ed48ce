/*
 * Subclasses Item without adding any fields or methods of its own.
 */
package com.draretia.designutils.model;

import com.draretia.gallery.client.model.Item;

public class NewThumbItem extends Item {
	
}
