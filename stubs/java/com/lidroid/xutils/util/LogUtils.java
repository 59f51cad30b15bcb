/*
 * Stand-in for xUtils' LogUtils: logs at error level under the calling class's simple name.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {
    }

    public static void e(String content) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String tag = "xUtils";
        if (trace.length > 1) {
            String cls = trace[1].getClassName();
            tag = cls.substring(cls.lastIndexOf('.') + 1);
        }
        Log.e(tag, content);
    }
}
