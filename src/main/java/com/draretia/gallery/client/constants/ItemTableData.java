/*
 * String constants for two sort fields, view count and creation time, and for the upper-case sort
 * directions ASC and DESC.
 */
package com.draretia.gallery.client.constants;

public class ItemTableData {
	
	//Constants for order by items
		public static final String ORDER_BY_VIEW_COUNT = "view_count";
		public static final String ORDER_BY_CREATED = "created";
		public static final String ORDER_BY_DIRECTION_ASC = "ASC";
		public static final String ORDER_BY_DIRECTION_DESC = "DESC";
}
