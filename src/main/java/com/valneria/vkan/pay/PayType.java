package com.valneria.vkan.pay;

/**
 * 类描述：支付类型
 */
public enum PayType {

    /**
     * 支付宝支付
     */
    ALI_PAY,

    /**
     * 微信支付
     */
    WX_PAY,

    /**
     * 华为支付
     */
    HW_PAY,

    /**
     * 余额支付
     */
    COMMENT_PAY,

}
