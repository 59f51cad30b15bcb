package com.valneria.vkan.business.log;

import android.util.Log;

import com.valneria.vkan.business.html.HttpConfig;

/**
 * App log, under the tag HttpConfig.debugTag.
 */
public class LogHelper {

    public static void e(String msg) {
        Log.e(HttpConfig.debugTag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(HttpConfig.debugTag, String.valueOf(msg));
    }
}
