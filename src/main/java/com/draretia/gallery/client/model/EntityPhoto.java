/*
 * Subclass of Entity that adds no fields or behavior, only a distinct type.
 */
package com.draretia.gallery.client.model;

public class EntityPhoto extends Entity
{
}
