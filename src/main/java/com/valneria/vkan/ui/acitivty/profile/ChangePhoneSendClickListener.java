/*
 * Requests a verification code for the typed number once StringTool.matePhoneNumber accepts it;
 * otherwise it only shows a short toast.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

/**
 * 发送验证码
 */
class ChangePhoneSendClickListener implements View.OnClickListener {

	final ChangePhoneNumActivity owner;

	ChangePhoneSendClickListener(ChangePhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Unlike the submit listener, the number is not trimmed here.
		owner.phoneNumber = owner.et_phonenumber.getText().toString();

		if (StringTool.matePhoneNumber(owner.phoneNumber)) {
			// 请求验证
			owner.getVerifyCode();

		} else {
			Toast.makeText(owner.context, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
		}
	}
}
