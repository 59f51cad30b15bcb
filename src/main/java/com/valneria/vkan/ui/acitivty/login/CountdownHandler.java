/*
 * Handles countdown tick messages for the activity's code button by reading and writing the
 * activity's int_time, btn_get_code and mHandler fields directly.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the code-button countdown: each HANDLER_UPDATE_TIME message lowers countdown by one and
 * re-posts itself one second later.
 */
class CountdownHandler extends Handler {
    final ActivateUserActivity activity;

    CountdownHandler(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ActivateUserActivity.HANDLER_UPDATE_TIME:

                String actionText = activity.btn_get_code.getText().toString();

                // CountDown
                activity.int_time--;
                if (activity.int_time > 0) {

                    activity.btn_get_code.setText(activity.int_time + "秒后重新获取");
                    activity.btn_get_code.setPressed(true);
                    activity.btn_get_code.setEnabled(false);

                    // The next tick is queued through the activity's mHandler field, so the
                    // countdown continues only while that field routes messages back to this code.
                    activity.mHandler.sendEmptyMessageDelayed(ActivateUserActivity.HANDLER_UPDATE_TIME, 1000);
                } else {
                    // At zero or below no message is posted, which ends the countdown.
                    activity.btn_get_code.setPressed(false);
                    activity.btn_get_code.setEnabled(true);

                    activity.btn_get_code.setText("获取验证码");
                }
                break;
            default:
                break;
        }
    }
}
