/*
 * Confirm button of the clear-cache dialog: it shows the progress dialog, then starts
 * ClearCacheThread to delete the files off the main thread.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清除缓存确定按钮
 */
class ClearCacheConfirmListener implements OnClickListener {
	@Override
	public void onClick(View v) {
		// The dialog is shown before the thread starts; CacheSizeHandler hides it when the
		// thread's message arrives.
		parent.activity.showDialog();
		new ClearCacheThread(this).start();
	}

	final ClearCacheClickListener parent;

	ClearCacheConfirmListener(ClearCacheClickListener outer) {
		parent = outer;
	}
}
