package com.valneria.vkan.ui.acitivty.profile.settings;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import com.zalvolor.app.sdk.tool.FileTool;

/**
 * 清除缓存后重新计算并显示缓存大小
 */
class CacheSizeHandler extends Handler {
	/**
	 * Hides the dialog for every message. Only HANDLER_DEL_FILE, sent by ClearCacheThread, remeasures
	 * both folders and updates the text.
	 */
	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();

		switch (msg.what) {
		case SettingsActivity.HANDLER_DEL_FILE:
			activity.fileSize = FileTool.getFileFolderSize(activity.image_path1)
					+ FileTool.getFileFolderSize(activity.image_path2);
			activity.tv_cache.setText(Formatter.formatFileSize(
					activity.context, activity.fileSize));
			break;
		}

	}
	final SettingsActivity activity;
	CacheSizeHandler(SettingsActivity outer) {
		super();
		this.activity = outer;
	}
}
