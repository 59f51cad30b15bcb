package com.valneria.vkan.ui.acitivty.login;

import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

/**
 * Validates the phone field on the activate screen before reloading.
 */
class ActivatePhoneClickListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    ActivatePhoneClickListener(ActivateUserActivity action) {
        this.activity = action;
    }

    @Override
    public void onClick(View arg0) {
        // The raw field text is stored on the activity first. reload() runs only when
        // matePhoneNumber accepts it; otherwise a toast is shown.
        activity.mobile = this.activity.etPhonenumber.getText().toString();
        if (StringTool.matePhoneNumber(activity.mobile)) {
            this.activity.reload();
        } else {
            activity.showTost("您的手机号好像有误哦~");
        }
    }
}
