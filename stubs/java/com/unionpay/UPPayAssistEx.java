/*
 * Stand-in for UnionPay's UPPayAssistEx: startPayByJAR opens the given payment activity for a
 * result (request code REQUEST_CODE), handing it the trade number and mode. With the stand-in
 * com.unionpay.uppay.PayActivity no payment is made.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_SP_ID = "SpId";
    public static final String EXTRA_SYS_PROVIDER = "SysProvider";
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    private UPPayAssistEx() {
    }

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_SP_ID, spId);
        intent.putExtra(EXTRA_SYS_PROVIDER, sysProvider);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
