package com.valneria.vkan.comm.uitl;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class CommonUtils {

	private static final long MIN_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/** True when called again within 500 ms of the last accepted call. */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
