/*
 * Checks the password login form before calling LoginActivity.login(). Both fields are trimmed and
 * stored on the activity first, so login() can read str_username and str_passwd from there; then
 * the first failing check shows its toast and stops.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.str_username = this.activity.et_username.getText().toString().trim();
        this.activity.str_passwd = this.activity.et_passwd.getText().toString().trim();
        if (TextUtils.isEmpty(this.activity.str_username)) {
            this.activity.showTost("请输入您的帐号");
        } else if (TextUtils.isEmpty(this.activity.str_passwd)) {
            this.activity.showTost("请输入您的密码");
        } else if (this.activity.str_passwd.length() < 6 || this.activity.str_passwd.length() > 16) {
            this.activity.showTost("密码为6—16位字符，不允许中文字符或空格");
        } else {
            this.activity.login();
        }
    }
}
