package com.valneria.vkan.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity action) {
        this.activity = action;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.username = this.activity.etUsername.getText().toString().trim();
        this.activity.password = this.activity.etPasswd.getText().toString().trim();
        // Both fields are trimmed and stored first. Checks run in order, so only the first failure
        // is shown.
        if (TextUtils.isEmpty(this.activity.username)) {
            this.activity.showTost("请输入您的帐号");
        } else if (TextUtils.isEmpty(this.activity.password)) {
            this.activity.showTost("请输入您的密码");
        } else if (this.activity.password.length() < 6 || this.activity.password.length() > 16) {
            this.activity.showTost("密码为6—16位字符，不允许中文字符或空格");
        } else {
            this.activity.loginWithPassword();
        }
    }
}
