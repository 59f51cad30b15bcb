/*
 * Log-out button handler that hands the work to SettingsActivity.logout.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 退出登录
 */
class LogoutClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		this.activity.logout();
	}

	final SettingsActivity activity;

	LogoutClickListener(SettingsActivity outer) {
		activity = outer;
	}
}
