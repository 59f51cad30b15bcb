/*
 * Stand-in for UnionPay's PayActivity: there is no UnionPay here, so every payment is cancelled.
 * It finishes at once with RESULT_CANCELED and the extra "pay_result" = "cancel". (It must be
 * declared in the manifest to be started.)
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, "cancel");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
