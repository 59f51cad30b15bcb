/*
 * Holds the three strings of one Alipay result and sorts them: isSuccess for 9000, isWaitConfirm
 * for 8000 or 6004, and callers treat every other status as failure.
 */
package com.valneria.vkan.common.pay.constant;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果。resultStatus：9000 成功，8000 / 6004 处理中待确认，其他为失败（6001 用户取消）。
 */
public class PayResult {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CONFIRMING = "8000";
    public static final String STATUS_UNKNOWN = "6004";
    public static final String STATUS_CANCEL = "6001";
    public static final String STATUS_FAIL = "4000";

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves all three fields null, so both checks are false and the result counts as
     * failed.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public PayResult(String resultStatus, String result, String memo) {
        this.resultStatus = resultStatus;
        this.result = result;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 支付宝返回的结果串；为空时给出 memo
     */
    public String getResult() {
        // TextUtils.isEmpty covers both null and "", so a null result with memo "timeout" returns
        // "timeout", and both null give null.
        return TextUtils.isEmpty(result) ? memo : result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The status is compared with equals on the constant, so a null status is never success.
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    public boolean isWaitConfirm() {
        return STATUS_CONFIRMING.equals(resultStatus) || STATUS_UNKNOWN.equals(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
