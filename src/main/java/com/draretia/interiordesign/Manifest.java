/*
 * Holds one permission name constant for code that needs to reference it.
 */
package com.draretia.interiordesign;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.draretia.interiordesign.permission.C2D_MESSAGE";
  }
}
