/*
 * Stand-in for the Alipay SDK's PayTask (package com.alipay.sdk.app): there is no Alipay here, so
 * nothing is ever paid. payV2 answers at once, on the calling thread, with the result map of a
 * payment the user cancelled (resultStatus 6001), unless a test's own call to setNextResult has
 * set the answer of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    /** Set by a test for the next payV2 only; null means the cancelled answer. */
    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the next payV2 (only that one) answers with these values.
     */
    public static synchronized void setNextResult(String resultStatus, String result, String memo) {
        sNextResult = result(resultStatus, result, memo);
    }

    /** Pays the signed order; answers the map of resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (sNextResult != null) {
                Map<String, String> next = sNextResult;
                sNextResult = null;
                return next;
            }
        }
        return result(STATUS_CANCELLED, "", "用户取消");
    }

    private static Map<String, String> result(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
