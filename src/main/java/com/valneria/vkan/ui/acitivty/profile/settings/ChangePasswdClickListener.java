/*
 * Opens ChangePasswdActivity from the settings screen, passing the settings activity's
 * changePwdAction under the shared action-domain extra key.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.profile.ChangePasswdActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * 修改密码界面
 */
class ChangePasswdClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity.context,
				ChangePasswdActivity.class);
		// The action is read when the click happens, so it carries whatever the activity holds at
		// that moment.
		i.putExtra(AppConstants.extraActionDomain, activity.changePwdAction);
		IntentTool.startActivity(this.activity.context, i);
	}

	final SettingsActivity activity;

	ChangePasswdClickListener(SettingsActivity outer) {
		activity = outer;
	}
}
