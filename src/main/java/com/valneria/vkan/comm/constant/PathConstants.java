/*
 * Builds the app's cache and log paths under external storage, computing them once when the class
 * initialises.
 */
package com.valneria.vkan.comm.constant;

import android.os.Environment;

import com.valneria.vkan.android.app.App;

import java.io.File;

public class PathConstants {

	/**
	 * Returns the external storage root when its state is mounted, and otherwise falls back to the
	 * fixed path /sdcard.
	 */
	public static String getSDPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		String result = "/sdcard";
		if (sdCardExist) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			result = sdDir.toString();
		}
		return result;
	}

	/**
	 * Evaluated during class initialisation, so App._context must already be set when any field
	 * here is first used. With a root of /sdcard, every path below becomes /sdcard/<package
	 * name>/..., for example /sdcard/<package name>/log/log.log.
	 */
	public static final String cacheMainPath = getSDPath() + File.separator + App._context.getPackageName();
	public static final String sImageCache = cacheMainPath + "/Image";
	public static final String sLogoPath = cacheMainPath + "/logo.jpg";
	public static final String sUtilsCache = cacheMainPath + "/XutilsCache";
	public static final String sAppCache = cacheMainPath + "/UpdateApk";
	public static final String sLogCache = cacheMainPath + "/log";
	public static final String sLogFilePath = sLogCache + "/log.log";
	public static final String sBackupCache = cacheMainPath + "/backup";


	/**
	 * These are short key strings, not file paths, and they do not depend on cacheMainPath.
	 */
	public static final String sLogo = "sp_logo";
	public static final String sImageQuality = "sp_image_quality";

	public static String sUploadLogTime = "sp_upload_log_time";
	public static final String sLastInit = "sp_last_init";

	public static final String sLastSaveTime = "sp_list_save_tiem";

	public static String sSwitchFuncation = "sp_switch_funcation";
	public static String sSwitchIp = "sp_switch_ip";

	public static String sCityId = "sp_city_id";

}
