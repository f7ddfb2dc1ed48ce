/*
 * Compares albums by applying numeric <= to the values getName returns, and gives the null cases
 * the same -1 result.
 */
package com.draretia.gallery.commons.model;

import java.util.Comparator;

public class AlbumComparator implements Comparator<Album> {
	@Override
	public int compare( Album m1, Album m2 ) {
	
		// Stays 1 only when both albums are non-null and m1's name is greater.
		int result = 1;
		
		if( null != m1 ) {
			
			if( null == m2 ) {
				result = -1;
				
			} else if( m1.getName() <= m2.getName() ) {
				result = -1;
			}
		} else {
			result = -1;
		}	
    
		return result;
	}
}
