/*
 * Opens ForgetPasswdActivity from the login screen through IntentTool, with the LoginActivity as
 * the starting context and no extras passed.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

class LoginForgetClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgetClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        IntentTool.startActivity(this.activity, ForgetPasswdActivity.class);
    }
}
