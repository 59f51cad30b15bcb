/*
 * Stand-in for HMS hwid (HuaweiId). There is no Huawei account on this device, so sign-in never
 * succeeds: signIn answers status 2001 (not signed in) with no sign-in screen to start, and no
 * sign-in screen ever returns a result (getSignInResultFromIntent answers the same status).
 */
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiId {
    /** Status code of a sign-in made with no Huawei account signed in. */
    private static final int NOT_SIGNED_IN = 2001;

    public static final Api SIGN_IN_API = new Api("HuaweiId.SIGN_IN_API");

    public static final com.huawei.hms.support.api.hwid.HuaweiIdApi HuaweiIdApi =
            new com.huawei.hms.support.api.hwid.HuaweiIdApi() {
                @Override
                public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
                    return new PendingResult<>(notSignedIn());
                }

                @Override
                public SignInResult getSignInResultFromIntent(Intent data) {
                    return notSignedIn();
                }
            };

    private static SignInResult notSignedIn() {
        return new SignInResult(new Status(NOT_SIGNED_IN, "no Huawei account signed in"), null, null);
    }

    private HuaweiId() {
    }
}
