package com.valneria.vkan.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

class ForgetPasswdCountdownHandler extends Handler {
    final ForgetPasswdActivity activity;

    ForgetPasswdCountdownHandler(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ForgetPasswdActivity.HANDLER_UPDATE_TIME:
                // Each message is one tick, and it re-posts itself after 1000 ms while the
                // count is above zero. For example, 60 shows 59, and reaching 0 re-enables the
                // button.
                this.activity.int_time--;
                if (this.activity.int_time > 0) {
                    this.activity.btn_get_code.setText(this.activity.int_time + "秒后从新获取");
                    activity.mHandler.sendEmptyMessageDelayed(ForgetPasswdActivity.HANDLER_UPDATE_TIME, 1000L);
                } else {
                    this.activity.btn_get_code.setEnabled(true);
                    this.activity.btn_get_code.setText("获取验证码");
                }
        }
    }
}
