/*
 * Holds preference key names and builds the app's cache paths on external storage. getSDPath gives
 * the storage root, cacheMainPath appends the package name, and each cache path extends that root.
 * The root is worked out once, when the class is initialized, so GoGoApp.getInstance() must be
 * ready the first time PathUtil is used, and later storage changes are not picked up.
 */
package com.valneria.vkan.comm.uitl;

import android.os.Environment;

import com.valneria.vkan.android.app.GoGoApp;

import java.io.File;

public class PathUtil {

    public static String SP_GUIDE_FIRST_START = "sp_guide_first_start";
    public static String SP_UPLOAD_LOG_TIME = "sp_upload_log_time";
    public static String SP_LAST_LOACTION = "sp_last_loaction";
    public static String SP_LAST_ADDRESS = "sp_last_address";
    public static String SP_SWITCH_MSG = "sp_switch_msg";
    public static String SP_BAIDU_PUSH_PARAMS = "sp_baidu_push_params";
    public static String SP_SELECT_ADDRESS_ID = "sp_select_address_id";
    public static String SP_SHOPPINGCART_CACHE = "sp_shoppingcart_cache";
    public static String SP_SWITCH_FUNCATION = "sp_switch_funcation";
    public static String SP_SWITCH_IP = "sp_switch_ip";
    public static String SP_CITY_NAME = "sp_city_name";
    public static String SP_CITY_ID = "sp_city_id";
    public static String SP_LAST_CITY_NAME = "sp_last_city_name";
    public static String SP_LAST_CITY_ID = "sp_last_city_id";
    public static String SP_LOCATION_NAME = "sp_location_name";
    public static String SP_LOCATION_ID = "sp_location_id";
    public static String SP_IMAGE_QUALITY = "sp_image_quality";
    public static String SP_MSG_PUSH = "sp_msg_push";
    public static String SP_IS_TEST = "sp_is_test";
    public static String SP_LOGO_IMAGE = "sp_logo_image";
    public static String SP_LAST_LINK_URL = "sp_last_link_url";

    /**
     * The key string differs from the field name, so code should use this constant and not retype
     * the key.
     */
    public static String SP_LAST_SAVE_TIME = "sp_list_save_tiem";
    public static String SP_LAST_INIT = "sp_last_init";

    public static String getSDPath() {
        String sdDir = null;
        // Only the MEDIA_MOUNTED state counts as present. A read-only mount reports a different
        // state and falls back to the fixed path.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();// 获取根目录
        } else {
            sdDir = "/sdcard";
        }
        return sdDir;
    }

    // 统一的缓存根路径
    public static final String cacheMainPath = getSDPath()
            + File.separator
            + GoGoApp.getInstance().getPackageName();

    /**
     * Only path strings are built here, and no directory is created. With root R and package p,
     * this gives R/p/Image.
     */
    public static final String PHOTOCACHEPIC = cacheMainPath + "/Image";// 图片缓存
    public static final String XUTILS_CACHE = cacheMainPath
            + "/XutilsCache";//xutil
    public static final String CACHEAPK = cacheMainPath + "/UpdateApk";// 更新APK缓存
    public static final String CACHELOG = cacheMainPath + "/log";// LOG日志记录
    /**
     * The log file sits inside the CACHELOG directory above.
     */
    public static final String FILE_PATH_CACHELOG = cacheMainPath + "/log/log.log";// LOG日志记录文件
    public static final String CACHEBACKUP = cacheMainPath + "/backup";// 备份数据
    public static final String CACHEVIDEO = cacheMainPath + "/Video";
    public static final String CACHETEMP = cacheMainPath + "/TempCache";//临时文件
    /**
     * The script and style caches sit directly in the cache root.
     */
    public static final String FILE_PATH_APP_JS = cacheMainPath + "/app.js";//js文件的客户端缓存
    public static final String FILE_PATH_APP_CSS = cacheMainPath + "/app.css";//css文件的客户端缓存
}
