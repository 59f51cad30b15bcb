package com.valneria.vkan.android.app;

/**
 * The older screens' name for the activity stack; the same stack as GoGoActivityManager.
 */
public class ActivityManager extends GoGoActivityManager {
}
