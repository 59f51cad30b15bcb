/*
 * Starts Sina Weibo login: each click builds a new platform object from the activity's context and
 * passes it to LoginActivity.authorize().
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

class LoginSinaWeiboClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSinaWeiboClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.authorize(new SinaWeibo(this.activity.context));
    }
}
