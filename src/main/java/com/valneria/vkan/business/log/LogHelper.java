package com.valneria.vkan.business.log;

import android.util.Log;

import com.valneria.vkan.business.html.HttpConfig;

/**
 * App log, under the tag HttpConfig.debugTag.
 */
public class LogHelper {

    /** Whether debug logging and SDK debug modes are on; follows HttpConfig.isDebug. */
    public static final boolean isDebug = HttpConfig.isDebug;

    public static void e(String msg) {
        Log.e(HttpConfig.debugTag, String.valueOf(msg));
    }

    /** Logs a caught exception with its stack trace. */
    public static void e(Throwable t) {
        Log.e(HttpConfig.debugTag, String.valueOf(t), t);
    }

    /** Logs under a caller's own tag. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(HttpConfig.debugTag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
