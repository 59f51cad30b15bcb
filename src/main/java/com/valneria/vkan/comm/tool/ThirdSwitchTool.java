/*
 * Checks whether each of three fixed app packages is installed and returns one bit for each
 * installed package, so callers test a login option with flags & FLAG_x.
 */
package com.valneria.vkan.comm.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which third-party login apps are installed, as a bit mask of FLAG_QQ, FLAG_SINA and FLAG_WX.
 */
public class ThirdSwitchTool {

	public static final int FLAG_QQ = 1;
	public static final int FLAG_SINA = 1 << 1;
	public static final int FLAG_WX = 1 << 2;

	/**
	 * A null context gives 0; with all three packages installed the result is 1 | 2 | 4 = 7.
	 */
	public static int isAvilibleThird(Context ctx) {
		int flags = 0;
		if (ctx == null) {
			return flags;
		}
		PackageManager pm = ctx.getPackageManager();
		if (installed(pm, "com.tencent.mobileqq")) {
			flags |= FLAG_QQ;
		}
		if (installed(pm, "com.sina.weibo")) {
			flags |= FLAG_SINA;
		}
		if (installed(pm, "com.tencent.mm")) {
			flags |= FLAG_WX;
		}
		return flags;
	}

	private static boolean installed(PackageManager pm, String pkg) {
		try {
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
