/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package uk.co.senab.photoview;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.draretia.interiordesign.permission.C2D_MESSAGE";
  }
}
