/*
 * Overloads over one private SharedPreferences file named SP_NAME; every read and write goes
 * through sp(). Writes use apply(), which updates memory at once and saves to disk in the
 * background. A read right after a write therefore already sees the new value.
 */
package com.valneria.vkan.common.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneria.vkan.App;

/**
 * SharedPreferences 读写。所有键共用一个文件；不带 Context 的方法使用 App.context。
 */
public class SharePresHelper {

    private static final String SP_NAME = "vkan_config";

    /**
     * Uses the application context when available, then the given context, and only falls back to
     * App.context when context is null.
     */
    private static SharedPreferences sp(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : null;
        if (ctx == null) {
            ctx = context != null ? context : App.context;
        }
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---------- 读 ----------

    public static String getSharedPreferences(String key, String defValue) {
        return getSharedPreferences(App.context, key, defValue);
    }

    public static boolean getSharedPreferences(String key, boolean defValue) {
        return getSharedPreferences(App.context, key, defValue);
    }

    /**
     * Reads from App.context directly, because the long type has no overload that takes a Context.
     */
    public static long getSharedPreferences(String key, long defValue) {
        return sp(App.context).getLong(key, defValue);
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * A key must be read with the type it was written with; reading a stored value as another type
     * throws ClassCastException.
     */
    public static int getSharedPreferences(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    // ---------- 写 ----------

    public static void setEditor(String key, String value) {
        setEditor(App.context, key, value);
    }

    public static void setEditor(String key, boolean value) {
        setEditor(App.context, key, value);
    }

    public static void setEditor(String key, long value) {
        sp(App.context).edit().putLong(key, value).apply();
    }

    public static void setEditor(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setEditor(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setEditor(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
