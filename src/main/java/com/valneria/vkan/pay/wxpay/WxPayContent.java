/*
 * Server-provided order fields that WxPay copies into the SDK pay request; sPackage has a fixed
 * default.
 */
package com.valneria.vkan.pay.wxpay;

public class WxPayContent {

    public String appid;

    public String partnerid;

    public String prepayid;

    public String noncestr;

    public String timestamp;

    public String sPackage = "Sign=WXPay";

    public String sign;

}
