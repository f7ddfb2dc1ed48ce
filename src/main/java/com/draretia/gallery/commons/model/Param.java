package com.draretia.gallery.commons.model;

/**
 * Input message base class.
 */
public class Param {
}
