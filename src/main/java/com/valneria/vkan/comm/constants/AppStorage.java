/*
 * Builds the app's file paths under one root made of a storage directory plus the package name,
 * and names the keys for stored preferences. The root is chosen once, while the class initializes:
 * if external storage reports MEDIA_MOUNTED its directory is used, otherwise the literal /sdcard.
 * Every directory and file path is that root plus a fixed suffix, so all of them are fixed for the
 * process and don't follow later mount changes.
 */
package com.valneria.vkan.comm.constants;

import android.os.Environment;

import com.valneria.vkan.android.app.GoGoApp;

import java.io.File;

/**
 * rootDir calls GoGoApp.getInstance() during static initialization, so the application instance
 * must be available before any code first touches AppStorage; rootDir must also stay above the
 * fields built from it, since static fields initialize in textual order.
 */
public class AppStorage {

    public static String getStorageRoot() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Example: storage at /storage/emulated/0 and package com.example.app give rootDir
            // /storage/emulated/0/com.example.app and imageDir
            // /storage/emulated/0/com.example.app/Image.
            return Environment.getExternalStorageDirectory().toString();
        }
        // Used for any state other than MEDIA_MOUNTED, including read-only or removed storage; the
        // path isn't checked to exist.
        return "/sdcard";
    }

    // 数据根路径
    public static final String rootDir = getStorageRoot() + File.separator + GoGoApp.getInstance().getPackageName();
    // 数据图片路径
    public static final String imageDir = AppStorage.rootDir + "/Image";
    // XUtils Cache Dir
    public static final String xutilsCacheDir = AppStorage.rootDir + "/XutilsCache";
    // UpdateApk Cache Dir
    public static final String updateApkDir = AppStorage.rootDir + "/UpdateApk";
    // 日志目录
    public static final String logDir = AppStorage.rootDir + "/log";
    // 日志文件
    public static final String logFile = AppStorage.rootDir + "/log/log.log";
    // 数据备份路径
    public static final String backupDir = AppStorage.rootDir + "/backup";
    // 视频本地手机路径
    public static final String videoDir = AppStorage.rootDir + "/Video";
    // 短缓存临时路径
    public static final String tempCacheDir = AppStorage.rootDir + "/TempCache";
    // APP JS 文件路径
    public static final String appJsFile = AppStorage.rootDir + "/app.js";
    // APP CSS 文件路径
    public static final String appCssFile = AppStorage.rootDir + "/app.css";

    /**
     * 偏好常量
     */
    // 首次引导
    public static String prefGuideFirstStart = "sp_guide_first_start";
    // 上传日志间隔时间
    public static String prefUploadLogTime = "sp_upload_log_time";
    // 最后客户端定位点
    public static String prefLastLocation = "sp_last_loaction";
    // 最后客户端定位地址
    public static String prefLastAddress = "sp_last_address";
    // 切换消息开关
    public static String prefSwitchMsg = "sp_switch_msg";
    // BAIDU PUSH参数
    public static String prefBaiduPushParams = "sp_baidu_push_params";
    // 选中送货地址编号
    public static String prefSelectAddressId = "sp_select_address_id";
    // 购物车数据缓存
    public static String prefShoppingcartCache = "sp_shoppingcart_cache";

    // 切换功能
    public static String prefSwitchFunction = "sp_switch_funcation";
    // 切换IP
    public static String prefSwitchIp = "sp_switch_ip";

    // 城市名称
    public static String prefCityName = "sp_city_name";
    // 城市ID
    public static String prefCityId = "sp_city_id";

    // 上一次的城市名称
    public static String prefLastCityName = "sp_last_city_name";
    // 上一次的城市ID
    public static String prefLastCityId = "sp_last_city_id";

    // 区域名称
    public static String prefLocationName = "sp_location_name";
    // 区域ID
    public static String prefLocationId = "sp_location_id";

    // 图片质量
    public static String prefImageQuality = "sp_image_quality";
    // 消息推送
    public static String prefMsgPush = "sp_msg_push";
    // 是否测试模式
    public static String prefIsTest = "sp_is_test";

    // Logo图像
    public static String prefLogoImage = "sp_logo_image";

    /**
     * Preference key like the sp_ names above; renaming any of these leaves values saved under the
     * old key unreachable.
     */
    public static String prefLastLinkUrl = "sp_last_link_url";
}
