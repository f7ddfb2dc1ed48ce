/*
 * Creates an ad banner view sized to span its parent's width at its own content height, pinned to
 * the top of a FrameLayout.
 */
package com.draretia.interiordesign.activity.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.draretia.interiordesign.R;

public class AdMobUtil
{
  public static AdView getAdView(Context context)
  {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
    FrameLayout.LayoutParams.MATCH_PARENT,
    FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.TOP;
    // With a null parent the layout's root size attributes are not applied, so the params are set
    // explicitly next.
    AdView mAdView = (AdView) LayoutInflater.from(context).inflate(R.layout.ly_ad_view, null);
    mAdView.setLayoutParams(lp);
    return mAdView;
  }
}
