package com.valneria.vkan.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class ActivateSubmitClickListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    ActivateSubmitClickListener(ActivateUserActivity action) {
        this.activity = action;
    }


    @Override
    public void onClick(View arg0) {
        // Clicks are ignored silently while agreeEnabled is false, with no toast.
        if (!activity.agreeEnabled) return;
        activity.mobile = activity.etPhonenumber.getText().toString().trim();
        // The agreement box is checked before any field, so its toast takes priority over field
        // errors.
        if (!this.activity.cbAgree.isChecked()) {
            activity.showTost("请阅读并同意《用户使用协议》");
            return;
        } else {
            // Field checks and submitRegister run only when there is no thirdUser. Checks run in
            // order: phone, empty password, length under 6, then code.
            if (activity.thirdUser == null) {
                this.activity.password = this.activity.etPwd.getText().toString().trim();
                if (!StringTool.matePhoneNumber(this.activity.mobile)) {
                    activity.showTost("您的手机号好像有误哦~");
                } else if (TextUtils.isEmpty(this.activity.password)){
                    activity.showTost("您的密码还没有哦~");
                } else if (this.activity.password.length() < 6) {
                    activity.showTost("密码为6~16位的字母、数字、符号");
                } else {
                    String code = this.activity.etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        activity.showTost("验证码不能为空");
                    } else {
                        activity.submitRegister(code);
                    }
                }
            }
        }
    }
}
