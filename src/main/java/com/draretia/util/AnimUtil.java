package com.draretia.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides views in and out at the bottom of their place.
 */
public class AnimUtil {
	private static void slide(View v, float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(300);
		v.startAnimation(a);
	}

	public static void showOnBottom(View v) {
		v.setVisibility(View.VISIBLE);
		slide(v, 1, 0);
	}

	/** The view is GONE at once; its running animation still draws the slide out. */
	public static void hideOnBottom(View v) {
		slide(v, 0, 1);
		v.setVisibility(View.GONE);
	}
}
