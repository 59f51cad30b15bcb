/*
 * Stand-in for HMS pay (HuaweiPay). Payments are never made: pay() answers with status 30000, the
 * code of a payment the user cancelled, and no payment screen is opened, so there is never a
 * payment result to read from an activity result (getPayResultInfoFromIntent gives null).
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HuaweiPay {
    /** Status code of a payment cancelled by the user. */
    private static final int PAY_CANCELLED = 30000;

    public static final Api PAY_API = new Api("HuaweiPay.API");

    public static final com.huawei.hms.support.api.pay.HuaweiPayApi HuaweiPayApi =
            new com.huawei.hms.support.api.pay.HuaweiPayApi() {
                @Override
                public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req) {
                    return new PendingResult<>(new PayResult(new Status(PAY_CANCELLED,
                            "payment of " + (req != null ? req.requestId : null) + " cancelled")));
                }

                @Override
                public PayResultInfo getPayResultInfoFromIntent(Intent data) {
                    return null;
                }
            };

    private HuaweiPay() {
    }
}
