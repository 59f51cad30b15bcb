/*
 * Order data for one payment, copied into the signed request parameters.
 */
package com.valneria.vkan.pay.hwpay;

public class HwPayContent {

    public String name;

    public String desc;

    public String price;

    public String order_number;

    public String url;
}
