/*
 * Holds one transaction's detail: title, signed amount, payer nickname and image, payment and
 * refund times, order status and number, all as text except the image.
 */
package com.valneria.vkan.domain.profile;

import com.valneria.vkan.domain.ImgInfo;

public class TradingDetailEntity {
    public String title;
    public String description;
    public String amount;
    public String nickname;//昵称
    public String pay_time;//支付时间
    public String order_status;//订单状态
    public String pay_type;//支付类型
    public String amount_sign; //金额加减号
    public String numbers;
    public String numbers2;
    public String order_number; //订单编号
    public String user_id;
    public String refund_time; //退款时间
    public ImgInfo user_img;
}
