package com.valneria.vkan.ui.acitivty.profile.settings;

import com.zalvolor.app.sdk.tool.FileTool;

import java.io.File;

/**
 * Deletes the files off the main thread, then posts what 11 so the size is remeasured and shown on
 * the main thread.
 */
class ClearCacheThread extends Thread {
	@Override
	public void run() {
		FileTool.clearFolder(new File(parent.activity.imageCacheDir));
		FileTool.clearFolder(new File(parent.activity.dataCacheDir));

		parent.activity.mHandler.sendEmptyMessage(11);
	}

	final ClearCacheConfirmListener parent;

	ClearCacheThread(ClearCacheConfirmListener outer) {
		super();
		parent = outer;
	}
}
