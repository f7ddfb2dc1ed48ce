package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Small working replacement of the Appirater rating prompt: counts launches and the first launch date in the "appirater" preferences; didLove is true once the app's appirator_* thresholds are met (or appirator_test_mode) until the user rates or declines in the showLove dialog. */
public class Appirater {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
	}

	// The app ships the resources; the library has no R of its own here.
	private static int id(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	private static int integer(Context context, String name) {
		return context.getResources().getInteger(id(context, name, "integer"));
	}

	private static String string(Context context, String name) {
		return context.getString(id(context, name, "string"));
	}

	public static void appLaunched(Context context) {
		SharedPreferences p = prefs(context);
		SharedPreferences.Editor e = p.edit().putInt("launch_count", p.getInt("launch_count", 0) + 1);
		if (!p.contains("first_launch"))
			e.putLong("first_launch", System.currentTimeMillis());
		e.apply();
	}

	public static boolean didLove(Context context) {
		SharedPreferences p = prefs(context);
		if (p.getBoolean("rated", false) || p.getBoolean("declined", false))
			return false;
		if (context.getResources().getBoolean(id(context, "appirator_test_mode", "bool")))
			return true;
		long now = System.currentTimeMillis();
		long days = (now - p.getLong("first_launch", now)) / DAY;
		return p.getInt("launch_count", 0) >= integer(context, "appirator_launches_until_prompt")
				&& days >= integer(context, "appirator_days_until_prompt");
	}

	public static void showLove(final Context context) {
		final SharedPreferences p = prefs(context);
		new AlertDialog.Builder(context).setTitle(string(context, "rate_title")).setMessage(string(context, "rate_message"))
				.setPositiveButton(string(context, "rate"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						p.edit().putBoolean("rated", true).apply();
						String url = String.format(string(context, "appirator_market_url"), context.getPackageName());
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNeutralButton(string(context, "rate_later"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The launch count starts again, and the date is set so that the days
						// threshold is met again after appirator_days_before_reminding days.
						long shift = integer(context, "appirator_days_until_prompt") - integer(context, "appirator_days_before_reminding");
						p.edit().putInt("launch_count", 0).putLong("first_launch", System.currentTimeMillis() - shift * DAY).apply();
					}
				}).setNegativeButton(string(context, "rate_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						p.edit().putBoolean("declined", true).apply();
					}
				}).show();
	}
}
