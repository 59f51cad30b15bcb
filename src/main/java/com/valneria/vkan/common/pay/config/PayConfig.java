package com.valneria.vkan.common.pay.config;

/**
 * 支付配置。APP_ID 与 NOTIFY_URL 由服务器下单结果在支付前写入。
 */
public class PayConfig {

    /** 微信开放平台 AppID（下单返回的 appid 会覆盖它） */
    public static String APP_ID = "YOUR_WX_APP_ID";

    /** 微信支付商户号 */
    public static String MCH_ID = "YOUR_WX_MCH_ID";

    /** 支付宝异步通知地址，由下单结果的 notify_url 写入 */
    public static String NOTIFY_URL = "";

    /** 微信小程序原始 id */
    public static String WINXIN_XIAOCHENGXU_ID = "YOUR_MINI_PROGRAM_ID";
}
