/*
 * Writes error-level logs under one tag; a null message prints as "null".
 */
package com.valneria.vkan.comm.uitl;

import android.util.Log;

/**
 * Short debug log.
 */
public class L {

	private static final String TAG = "vkan";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
