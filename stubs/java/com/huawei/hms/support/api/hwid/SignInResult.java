/*
 * Stand-in for HMS hwid's SignInResult: the status of a sign-in, the account when it succeeded,
 * and the intent of a screen the user could go through to go on (none here).
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;
    private final SignInHuaweiId account;
    private final Intent data;

    public SignInResult(Status status, SignInHuaweiId account, Intent data) {
        this.status = status;
        this.account = account;
        this.data = data;
    }

    public boolean isSuccess() {
        return status != null && status.getStatusCode() == 0 && account != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getData() {
        return data;
    }
}
