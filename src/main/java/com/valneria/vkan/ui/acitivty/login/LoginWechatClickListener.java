/*
 * Starts WeChat login: each click builds a new platform object from the activity's context and
 * passes it to LoginActivity.authorize().
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

class LoginWechatClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginWechatClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.authorize(new Wechat(this.activity.context));
    }
}
