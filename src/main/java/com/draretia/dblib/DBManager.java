/*
 * Stores and reads the user's email, user name, hash key and the flag that setUsingGooglePlus
 * sets, each under its own key in one private preferences file named "settings". Every setter
 * writes with commit, so the value is on disk when the call returns. Every getter reads the file
 * afresh through prefs, so this class holds no state of its own.
 */
package com.draretia.dblib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in shared preferences.
 */
public class DBManager {
	private static final String EMAIL = "email";
	private static final String USER_NAME = "user_name";
	private static final String HASH_KEY = "hash_key";
	private static final String USING_GPLUS = "using_gplus";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** Null when no email is stored. */
	public static String getEmail(Context context) {
		return prefs(context).getString(EMAIL, null);
	}

	public static void setEmail(Context context, String email) {
		prefs(context).edit().putString(EMAIL, email).commit();
	}

	/**
	 * Returns defaultName, not null, while no user name is stored.
	 */
	public static String getUserName(Context context, String defaultName) {
		return prefs(context).getString(USER_NAME, defaultName);
	}

	public static void setUserName(Context context, String name) {
		prefs(context).edit().putString(USER_NAME, name).commit();
	}

	public static void setHashKey(Context context, String hash) {
		prefs(context).edit().putString(HASH_KEY, hash).commit();
	}

	/** Null until a registration stored one. */
	public static String getHashKey(Context context) {
		return prefs(context).getString(HASH_KEY, null);
	}

	/**
	 * False until setUsingGooglePlus has run, and no method here sets it back to false.
	 */
	public static boolean isUsingGplus(Context context) {
		return prefs(context).getBoolean(USING_GPLUS, false);
	}

	public static void setUsingGooglePlus(Context context) {
		prefs(context).edit().putBoolean(USING_GPLUS, true).commit();
	}
}
