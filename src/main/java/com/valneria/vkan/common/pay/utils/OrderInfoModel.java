package com.valneria.vkan.common.pay.utils;

/**
 * 支付宝订单：pay_info 为交给支付宝 SDK 的订单串
 */
public class OrderInfoModel {

    public String pay_info;
}
