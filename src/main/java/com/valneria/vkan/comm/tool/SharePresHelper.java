package com.valneria.vkan.comm.tool;

import android.content.Context;

/**
 * Settings store: the SDK's SharedPreferencesTool plus typed string/long accessors.
 */
public class SharePresHelper extends com.zalvolor.app.sdk.tool.SharedPreferencesTool {

	/** The stored string, or "" when none. */
	public static String getString(Context ct, String key) {
		return getSharedPreferences(ct, key, "");
	}

	public static void setString(Context ct, String key, String value) {
		setEditor(ct, key, value);
	}

	/** The stored number, or 0 when none. */
	public static long getLong(Context ct, String key) {
		return getSharedPreferences(ct, key, 0L);
	}

	public static void setLong(Context ct, String key, long value) {
		setEditor(ct, key, value);
	}
}
