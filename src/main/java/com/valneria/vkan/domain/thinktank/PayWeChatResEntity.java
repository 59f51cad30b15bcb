package com.valneria.vkan.domain.thinktank;

/**
 * 微信支付返回内容
 */
public class PayWeChatResEntity {
    public int sys_status;

    public int api_status;

    public String info;

    public long current_time;

    public Content data;

    public static class Content {
        public String goods_name; //	商品名称
        public String user_id; //	用户id
        public String commodity_id; //	商品id
        public String money; //	订单金额
        public String notify_url; //	通知地址
        public String order_id; //	内部单号
        public String create_time; //	创建时间
        public String order_number; //	外部单号
        public String expire_date; //	订单过期时间
        public PrePay wx_prepay;

        public static class PrePay {
            public String appid;
            public String partnerid;
            public String prepayid;
            public String noncestr;
            public String timestamp;
            /**
             * Because package is a Java keyword, this value lives in sPackage, and its initializer
             * gives every new PrePay the fixed Sign=WXPay string.
             */
            public String sPackage = "Sign=WXPay";
            public String sign;
        }
    }
}
