package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

class ChangePasswdClickListener implements View.OnClickListener {

	final ChangePasswdActivity owner;

	ChangePasswdClickListener(ChangePasswdActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// All three inputs are trimmed. isSetPassword chooses between setting a first password and
		// changing the current one.
		owner.currentPasswd = owner.currentPasswdInput.getText().toString().trim();
		owner.newPasswd = owner.firstPasswdInput.getText().toString().trim();
		owner.confirmPasswd = owner.secondPasswdInput.getText().toString().trim();
		
		
		if (owner.isSetPassword) {
			//设置登录密码
			owner.submitSetPasswd();
		} else {
			//修改登陆密码
			owner.submitChangePasswd();
		}
	}
}
