/*
 * Stand-in for HMS pay's HuaweiPayApi: starts a payment and reads a payment screen's result.
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

public interface HuaweiPayApi {
    PendingResult<PayResult> pay(HuaweiApiClient client, PayReq req);

    PayResultInfo getPayResultInfoFromIntent(Intent data);
}
