/*
 * Checks the stored update info against the installed app version, and either starts an update or
 * shows a toast.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.business.update.UpdateManager;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.comm.helper.DeviceInfoHelper;
import com.valneria.vkan.domain.base.UpdateAPPDomain;

/**
 * 检查更新
 */
class UpdateClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		// A null updateApp means no update info is held, so only a toast is shown.
		if (AppConstants.updateApp != null) {
			// Updates only when the server version is strictly greater: for example, 12 against an
			// installed 11 starts UpdateManager, while 12 against 12 shows "already latest".
			if (AppConstants.updateApp.version > DeviceInfoHelper
					.getVersionCode(this.activity.context)) {
				UpdateAPPDomain domain = AppConstants.updateApp;
				UpdateManager updateManager = new UpdateManager(
						activity.context);
				updateManager.startUpdate(domain);
			} else {
				this.activity.showTost("已是最新版本");
			}
		} else {
			this.activity.showTost("未检测到更新");
		}
	}

	final SettingsActivity activity;

	UpdateClickListener(SettingsActivity outer) {
		activity = outer;
	}

}
