/*
 * Reports whether Wi-Fi is switched on, asking the WifiManager service through the application
 * context.
 */
package com.draretia.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class AppUtil {
	public static boolean isWifiEnabled(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.isWifiEnabled();
	}
}
