/*
 * Application subclass that creates one shared AdRequest when the process starts and holds a
 * static, initially empty list of item ids.
 */
package com.draretia.designutils;

import android.app.Application;

import com.google.ads.AdRequest;

import java.util.ArrayList;

public class DesignApplication extends Application {
	
	public static AdRequest mAdRequest ;
	public static ArrayList<Integer> mItemIds = new ArrayList<Integer>();
	@Override
	public void onCreate() {
		super.onCreate();
		mAdRequest = new AdRequest();
	}
}
