/*
 * Handles the phone step of activation: the untrimmed field text is stored in the activity's
 * phoneNumber, then loadInitData() runs only if StringTool accepts the number, otherwise a toast
 * is shown.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class ActivatePhoneClickListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    ActivatePhoneClickListener(ActivateUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.phoneNumber = this.activity.et_phonenumber.getText().toString();
        if (StringTool.matePhoneNumber(activity.phoneNumber)) {
            this.activity.loadInitData();
        } else {
            activity.showTost("您的手机号好像有误哦~");
        }
    }
}
