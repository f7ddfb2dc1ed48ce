package com.draretia.gallerylib;

public final class Manifest {
  /**
   * Same permission string as com.draretia.interiordesign.Manifest, so both classes name one
   * permission.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.draretia.interiordesign.permission.C2D_MESSAGE";
  }
}
