/*
 * Stand-in for HMS pay's PayResultInfo: the outcome of a finished payment screen. The stand-in
 * never opens a payment screen, so none is ever built from an activity result.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    private int returnCode;
    private String userName;
    private String requestId;
    private String amount;
    private String time;
    private String orderID;
    private String withholdID;
    private String errMsg;
    private String sign;

    public int getReturnCode() {
        return returnCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getWithholdID() {
        return withholdID;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getSign() {
        return sign;
    }
}
