package com.valneria.vkan.permission;

import android.content.Context;

/**
 * Runtime permission helper. init keeps the application context for later checks.
 */
public class PermissionManager {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
