/*
 * Forwards a click to the forgot-password activity's verifyNewPasswd(); the listener reads no
 * fields and does no checks of its own.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

class ForgetPasswdNextClickListener implements View.OnClickListener {
    final ForgetPasswdActivity activity;

    ForgetPasswdNextClickListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.verifyNewPasswd();
    }
}
