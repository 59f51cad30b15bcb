package com.valneria.vkan.ui.acitivty.login;

import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

class ForgetPasswdPhoneClickListener implements View.OnClickListener {
    final ForgetPasswdActivity activity;

    ForgetPasswdPhoneClickListener(ForgetPasswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.phoneNumber = this.activity.et_phonenumber.getText().toString();
        // The raw field text is stored before checking, and loadInitData() runs only for an accepted
        // number.
        if (StringTool.matePhoneNumber(activity.phoneNumber)) {
            this.activity.loadInitData();
        } else {
            Toast.makeText(this.activity.context, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
        }
    }
}
