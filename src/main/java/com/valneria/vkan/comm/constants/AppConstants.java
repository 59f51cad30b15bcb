/*
 * Holds process-wide state in mutable static fields (cover size, last error text, device,
 * location, current action, update and retry values) alongside the key strings named extra*. None
 * of it is persisted, so every value returns to its initializer when the process restarts, and any
 * code can read or overwrite it.
 */
package com.valneria.vkan.comm.constants;

import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.http.service.location.HttpResultLocationDomain;
import com.valneria.vkan.domain.logo.DeviceInfoDomain;
import com.zalvolor.app.sdk.domain.ActionDomain;

public class AppConstants {

    // 封面宽度
    public static int vkan_cover_width = 82;
    // 封面高度
    public static int vkan_cover_height = 105;
    public static boolean hasPendingUpdate = false;
    // 最后错误信息
    public static String lastErrorMessage = "";
    // 当前设备信息
    public static DeviceInfoDomain deviceInfo = null;
    // 当前动作
    public static ActionDomain currentAction = null;
    // 定位结果
    public static HttpResultLocationDomain locationResult = null;
    // 更新APP
    public static UpdateAPPDomain updateApp = null;

    // 动作数据
    public static String extraActionDomain = "ACTIONDOMAIN";

    // 动作数据集
    public static String extraActionDomainList = "EXTRA_ACTIONDOMAIN_LIST";

    // title名称
    public static String EXTRA_TITLE = "EXTRA_TITILE";

    // 请求数据
    public static String extraHttpResult = "HTTPRESULT";

    // 订单商品ID
    public static String extraGoodsIdCoupon = "extra_goods_id_coupon";

    // 订单优惠券
    public static String extraCoupon = "extra_coupon";

    // 订单商品数量
    public static String extraGoodsNumberCoupon = "extra_goods_number_coupon";

    // 搜索字符串
    public static String extraSearchText = "SEARCHTXT";
    // 启动页面
    public static String extraStartActivity = "EXTRA_STARTACTIVITY";

    /**
     * These keys are lowercase, unlike the uppercase ones above; a reader must use exactly the
     * same string as the writer.
     */
    public static String extraToSubscribe = "extra_to_subscribe";
    public static String extraToHome = "extra_to_home";
    public static String extraToVkan = "extra_to_vkan";
    public static String extraToProfile = "extra_to_profile";

    // 是否需要刷新页面
    public static boolean needsRefresh = false;
    public static int pendingCount = 0;
    // 失败的尝试次数
    public static int retryCount = 0;
    // 是否是测试模式
    public static boolean isTestMode = false;
    // 强制登出
    public static boolean forceLogout = false;
}
