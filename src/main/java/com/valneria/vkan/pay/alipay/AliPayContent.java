/*
 * Plain holder for an Alipay order's fields, all kept as strings. Only desc starts with a default
 * value; the rest stay null until filled.
 */
package com.valneria.vkan.pay.alipay;

/**
 * 类描述：支付宝支付内容实体对象
 */
public class AliPayContent {

    /**
     * 商品id
     */
    public String commodity_id;
    /**
     * 订单id
     */
    public String order_id;
    /**
     * 金额
     */
    public String money;
    /**
     * 订单号
     */
    public String order_number;
    /**
     * 商品描述
     */
    public String desc = "商品详情";
    /**
     * 商品名称
     */
    public String goods_name;
    /**
     * 创建时间
     */
    public String create_time;
    /**
     * 过期时间
     */
    public String expire_date;
    /**
     * 用户id
     */
    public String user_id;

    public String notify_url;


}
