/*
 * Drives the countdown on the get-code button: each HANDLER_UPDATE_TIME message lowers the number
 * on the button by one and reposts itself a second later until it reaches zero.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.os.Handler;
import android.os.Message;

class ChangePhoneHandler extends Handler {

	final ChangePhoneNumActivity owner;

	ChangePhoneHandler(ChangePhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case ChangePhoneNumActivity.HANDLER_UPDATE_TIME:
			// 定时器刷新计数
			String count = owner.btn_get_code.getText().toString();
			// If the label is not a number, time stays 0, the decrement gives -1 and the button is
			// re-enabled at once.
			int time = 0;
			try {
				time = Integer.valueOf(count);
			} catch (Exception e) {
			}

			time--;
			// Example: label 3 shows 2 and reposts; label 1 gives 0, so the label is reset.
			if (time > 0) {
				owner.btn_get_code.setText(time + "");
				owner.mHandler.sendEmptyMessageDelayed(ChangePhoneNumActivity.HANDLER_UPDATE_TIME, 1000);
			} else {
				//可以点击
				owner.btn_get_code.setEnabled(true);
				owner.btn_get_code.setText("获取验证码");
			}

			break;

		}

	}
}
