/*
 * Stand-in for HMS hwid's HuaweiIdApi: starts a Huawei ID sign-in and reads a sign-in screen's
 * result.
 */
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiIdApi {
    PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client);

    SignInResult getSignInResultFromIntent(Intent data);
}
