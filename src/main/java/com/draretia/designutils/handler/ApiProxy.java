/*
 * Declares an empty public class with no fields or methods.
 */
package com.draretia.designutils.handler;

public class ApiProxy {
	
}
