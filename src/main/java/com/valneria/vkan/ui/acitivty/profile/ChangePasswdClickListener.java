/*
 * Reads the three password fields into the activity, trimmed, then calls setPassword or
 * changePassword depending on setPwdMode.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

class ChangePasswdClickListener implements View.OnClickListener {

	final ChangePasswdActivity owner;

	ChangePasswdClickListener(ChangePasswdActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// All three values are copied before the branch, so whichever method runs sees the latest
		// input.
		owner.now_passwd = owner.et_now_passwd.getText().toString().trim();
		owner.passwd_first = owner.et_passwd_first.getText().toString().trim();
		owner.passwd_second = owner.et_passwd_second.getText().toString().trim();
		
		
		if (owner.setPwdMode) {
			//设置登录密码
			owner.setPassword();
		} else {
			//修改登陆密码
			owner.changePassword();
		}
	}
}
