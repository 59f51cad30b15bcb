/*
 * Starts QZone login: each click builds a new platform object from the activity's context and
 * passes it to LoginActivity.authorize().
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

class LoginQZoneClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginQZoneClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.authorize(new QZone(this.activity.context));
    }
}
