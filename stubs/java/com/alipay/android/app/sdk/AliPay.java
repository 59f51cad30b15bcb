/*
 * Stand-in for the old Alipay SDK's AliPay (package com.alipay.android.app.sdk, used by the older
 * code only): there is no Alipay here, so every payment is cancelled. pay answers at once, on the
 * calling thread, with the result string of a payment the user cancelled (resultStatus 6001).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    public AliPay(Activity activity, Handler handler) {
    }

    /** Pays the signed order; answers the payment's result string. */
    public String pay(String orderInfo) {
        return RESULT_CANCELLED;
    }
}
