package com.zalvolor.app.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings file.
 */
public class SharedPreferencesTool {

	public static final String PREFS_NAME = "config";

	private static SharedPreferences prefs(Context ct) {
		return ct.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setEditor(Context ct, String key, String value) {
		prefs(ct).edit().putString(key, value).apply();
	}

	public static void setEditor(Context ct, String key, boolean value) {
		prefs(ct).edit().putBoolean(key, value).apply();
	}

	public static void setEditor(Context ct, String key, int value) {
		prefs(ct).edit().putInt(key, value).apply();
	}

	public static void setEditor(Context ct, String key, long value) {
		prefs(ct).edit().putLong(key, value).apply();
	}

	public static String getSharedPreferences(Context ct, String key, String defValue) {
		return prefs(ct).getString(key, defValue);
	}

	public static boolean getSharedPreferences(Context ct, String key, boolean defValue) {
		return prefs(ct).getBoolean(key, defValue);
	}

	public static int getSharedPreferences(Context ct, String key, int defValue) {
		return prefs(ct).getInt(key, defValue);
	}

	public static long getSharedPreferences(Context ct, String key, long defValue) {
		return prefs(ct).getLong(key, defValue);
	}

	/**
	 * Removes every stored setting.
	 */
	public static void clearEditor(Context ct) {
		prefs(ct).edit().clear().apply();
	}
}
