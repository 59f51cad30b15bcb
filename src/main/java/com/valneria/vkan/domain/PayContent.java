/*
 * Payment order payload from the server, with getters that map it onto one content type per
 * payment channel. getWxContent copies the wx_prepay block and also writes its appid into the
 * static PayConfig.APP_ID. getAliContent copies seven order fields unchanged, and getHwContent
 * renames goods_name, money and notify_url and adds a fixed description. Every field is a String,
 * so amounts and times pass through untouched.
 */
package com.valneria.vkan.domain;

import com.valneria.vkan.common.pay.config.PayConfig;
import com.valneria.vkan.pay.alipay.AliPayContent;
import com.valneria.vkan.pay.hwpay.HwPayContent;
import com.valneria.vkan.pay.wxpay.WxPayContent;

public class PayContent {

    public String id;

    public String type;

    public String status;

    public String user_id;

    public String order_number;

    public String fx_remark;

    public String ip_address;

    public String pay_time;

    public String notify_url;

    public String money;

    public String goods_name;

    public String order_address;

    public String commodity_id;

    public String order_id;

    public String pay_type;

    public String time;

    public String create_time;

    public String expire_date;

    public String code;

    public String app_type;

    public String dateline;

    public String from_user_id;

    public String timestamp;

    public String source;

    public WXPrepay wx_prepay;

    public static class WXPrepay {

        /**
         * Defaults to "Sign=WXPay" and keeps that value unless the parsed data sets it.
         */
        public String sPackage = "Sign=WXPay";

        public String timestamp;
        public String sign;
        public String appid;
        public String noncestr;
        public String prepayid;
        public String partnerid;
    }

    /**
     * Needs wx_prepay to be non-null; every field is read from it.
     */
    public WxPayContent getWxContent() {
        final WxPayContent payInfo = new WxPayContent();
        // Changes shared static state: each call replaces PayConfig.APP_ID for all later readers,
        // and the payInfo appid then reads that same value back.
        PayConfig.APP_ID = wx_prepay.appid;
        payInfo.appid = PayConfig.APP_ID;
        payInfo.partnerid = wx_prepay.partnerid;
        payInfo.prepayid = wx_prepay.prepayid;
        payInfo.sPackage = wx_prepay.sPackage;
        payInfo.noncestr = wx_prepay.noncestr;
        payInfo.timestamp = wx_prepay.timestamp;
        payInfo.sign = wx_prepay.sign;

        return payInfo;
    }

    /**
     * Copies notify_url, goods_name, commodity_id, money, expire_date, order_number and order_id;
     * it does not touch wx_prepay or PayConfig.
     */
    public AliPayContent getAliContent() {
        AliPayContent content = new AliPayContent();
        content.notify_url = notify_url;
        content.goods_name = goods_name;
        content.commodity_id = commodity_id;
        content.money = money;
        content.expire_date = expire_date;
        content.order_number = order_number;
        content.order_id = order_id;
        return content;
    }

    /**
     * Maps goods_name to name, money to price and notify_url to url, and sets desc to a fixed
     * string rather than anything from the order.
     */
    public HwPayContent getHwContent() {
        HwPayContent content = new HwPayContent();

        content.name = goods_name;
        content.price = money;
        content.desc = "智库购买";
        content.url = notify_url;
        content.order_number = order_number;

        return content;
    }

}
