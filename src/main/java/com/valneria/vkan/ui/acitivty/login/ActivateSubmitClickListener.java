/*
 * Checks the activation form on submit and passes the entered code to ActivateUserActivity. It
 * first writes phoneNumber, and for a user with no userDomain also pwd, back onto the activity, so
 * the later regist(code) or verifyCode(code) call can read them there. Each failed check shows one
 * toast and stops, so only the first failing check is reported.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.text.TextUtils;
import android.view.View;

import com.zalvolor.app.sdk.tool.StringTool;

class ActivateSubmitClickListener implements View.OnClickListener {
    final ActivateUserActivity activity;

    ActivateSubmitClickListener(ActivateUserActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View arg0) {
        // Clicks are ignored silently while SET_PWD_MODE is false, with no toast.
        if (!activity.SET_PWD_MODE) return;
        // Trimmed here, so spaces around the number don't make the phone check fail.
        activity.phoneNumber = activity.et_phonenumber.getText().toString().trim();
        if (!this.activity.cb_agree.isChecked()) {
            activity.showTost("请阅读并同意《用户使用协议》");
            return;
        } else {
            // Without a userDomain: phone, empty password, length under 6, then code, then regist.
            // With one (third-party user): phone, then code, then verifyCode.
            if (activity.userDomain == null) {
                this.activity.pwd = this.activity.et_pwd.getText().toString().trim();
                if (!StringTool.matePhoneNumber(this.activity.phoneNumber)) {
                    activity.showTost("您的手机号好像有误哦~");
                } else if (TextUtils.isEmpty(this.activity.pwd)){
                    activity.showTost("您的密码还没有哦~");
                } else if (this.activity.pwd.length() < 6) {
                    activity.showTost("密码为6~16位的字母、数字、符号");
                } else {
                    String code = this.activity.et_code.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        activity.showTost("验证码不能为空");
                    } else {
                        activity.regist(code);
                    }
                }
            } else {
                // The code is read before the phone check, but a bad phone number still takes
                // precedence, so its toast is the one shown.
                String code = this.activity.et_code.getText().toString().trim();
                if (!StringTool.matePhoneNumber(this.activity.phoneNumber)) {
                    activity.showTost("您的手机号好像有误哦~");
                } else if (TextUtils.isEmpty(code)) {
                    activity.showTost("验证码不能为空");
                } else {
                    activity.verifyCode(code);
                }
            }
        }
    }
}
