package com.valneria.vkan.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the code-button countdown: each message 17 lowers countdown by one and re-posts itself
 * one second later.
 */
class CountdownHandler extends Handler {
    final ActivateUserActivity activity;

    CountdownHandler(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:

                String actionText = activity.btnGetCode.getText().toString();

                // CountDown
                activity.countdown--;
                // Starting from 60, the 60th tick reaches 0. The button is then re-enabled and its
                // label restored.
                if (activity.countdown > 0) {

                    activity.btnGetCode.setText(activity.countdown + "秒后重新获取");
                    activity.btnGetCode.setPressed(true);
                    activity.btnGetCode.setEnabled(false);

                    activity.mHandler.sendEmptyMessageDelayed(17, 1000);
                } else {
                    activity.btnGetCode.setPressed(false);
                    activity.btnGetCode.setEnabled(true);

                    activity.btnGetCode.setText("获取验证码");
                }
                break;
            default:
                break;
        }
    }
}
