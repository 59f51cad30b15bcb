/*
 * Begins cache clearing from the settings screen. A confirmation dialog is shown only when the
 * measured cache size is positive.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.view.View;
import android.view.View.OnClickListener;

import com.valneria.vkan.ui.dialog.DialogHelper;

/**
 * 清除缓存操作
 */
class ClearCacheClickListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		// A size of zero or less shows a toast and opens no dialog.
		if (activity.fileSize <= 0) {
			this.activity.showTost("没有缓存...");
		} else {
			DialogHelper.createMessageDialog(this.activity.context, "提示",
					"确定要清除所有缓存数据吗?", null, new ClearCacheConfirmListener(this));
		}
	}

	final SettingsActivity activity;

	ClearCacheClickListener(SettingsActivity outer) {
		activity = outer;
	}
}
