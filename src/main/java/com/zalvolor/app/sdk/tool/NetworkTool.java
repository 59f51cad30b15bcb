package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state: NetworkType is -1 without a network, 1 on WiFi, 2 on a mobile network and 0
 * for any other kind.
 */
public class NetworkTool {

	@SuppressWarnings("deprecation")
	public static int NetworkType(Context context) {
		if (context == null) {
			return -1;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return -1;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		return 0;
	}

	/**
	 * The WiFi MAC address, or "" when it cannot be read.
	 */
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wm == null) {
				return "";
			}
			WifiInfo info = wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (SecurityException e) {
			return "";
		}
	}
}
