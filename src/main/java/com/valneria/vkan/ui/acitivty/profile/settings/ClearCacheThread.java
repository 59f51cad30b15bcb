package com.valneria.vkan.ui.acitivty.profile.settings;

import com.zalvolor.app.sdk.tool.FileTool;

import java.io.File;

/**
 * Deletes the files off the main thread, then posts HANDLER_DEL_FILE so the size is remeasured and
 * shown on the main thread.
 */
class ClearCacheThread extends Thread {
	@Override
	public void run() {
		FileTool.clearFolder(new File(parent.parent.activity.image_path1));
		FileTool.clearFolder(new File(parent.parent.activity.image_path2));

		parent.parent.activity.mHandler.sendEmptyMessage(SettingsActivity.HANDLER_DEL_FILE);
	}

	final ClearCacheConfirmListener parent;

	ClearCacheThread(ClearCacheConfirmListener outer) {
		super();
		parent = outer;
	}
}
