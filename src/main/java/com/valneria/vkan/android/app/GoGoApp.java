package com.valneria.vkan.android.app;

import android.content.Context;

/**
 * The oldest version's name for the Application; the same application as App, whose instance
 * it hands out.
 */
public class GoGoApp extends App {

	public static App getInstance() {
		return _context;
	}

	public static Context getContext() {
		return _context;
	}
}
