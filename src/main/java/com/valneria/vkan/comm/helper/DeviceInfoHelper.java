package com.valneria.vkan.comm.helper;

import android.content.Context;

import com.valneria.vkan.comm.tool.DeviceInfoTool;

/**
 * Facts about the installed app.
 */
public class DeviceInfoHelper {

	/** The installed versionCode (0 when it cannot be read). */
	public static int getVersionCode(Context context) {
		return DeviceInfoTool.getVersion(context);
	}
}
