/*
 * Checks the change-phone form before sending the typed code: the code must be non-empty and the
 * number must pass StringTool.matePhoneNumber, each failure showing its own toast. A valid pair
 * goes to verifyNewCode or verifyOldCode.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalvolor.app.sdk.tool.StringTool;

// 验证验证码是否正确
class ChangePhoneSubmitClickListener implements View.OnClickListener {

	final ChangePhoneNumActivity owner;

	ChangePhoneSubmitClickListener(ChangePhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The trimmed number is stored on the activity before any check, so it is updated even
		// when validation fails.
		owner.phoneNumber = owner.et_phonenumber.getText().toString().trim();
		String code = owner.et_code.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			Toast.makeText(owner.context, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (StringTool.matePhoneNumber(owner.phoneNumber) && !TextUtils.isEmpty(code)) {
				// setNewPhoneNumMode decides whether the code submits the new number or only verifies
				// the code.
				if (owner.setNewPhoneNumMode) {
					owner.verifyNewCode(code);
				} else {
					owner.verifyOldCode(code);
				}

			} else {

				Toast.makeText(owner.context, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
