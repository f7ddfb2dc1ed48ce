/*
 * Maps a numeric category id to a short label string for analytics; a fixed table of seven ids has
 * labels.
 */
package com.draretia.interiordesign.activity.util;

public class AnalyticsUtil
{
  public static String getCategoryName(int categoryID)
  {
    String categoryName;
    switch(categoryID)
    {
      case 2 : categoryName = "toilet"; break;
      case 12 : categoryName = "kitchen"; break;
      case 38 : categoryName = "bedroom"; break;
      case 64 : categoryName = "living"; break;
      case 90 : categoryName = "kids"; break;
      case 116 : categoryName = "office"; break;
      case 3277 : categoryName = "teen"; break;
      // Every other id, including zero or negative values, gets this label.
      default : categoryName = "MyBook";
    }
    return categoryName;
  }

}
