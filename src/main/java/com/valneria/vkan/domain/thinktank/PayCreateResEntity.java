package com.valneria.vkan.domain.thinktank;

/**
 * Order-creation response. Its data holds the goods name, the user and commodity ids, the amount,
 * a notify URL, the internal and external order numbers, and the creation and expiry times. Every
 * one of these is a String, so the amount must be parsed before any arithmetic.
 */
public class PayCreateResEntity {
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
    }
}
