/*
 * Forwards every click on its view to the detail activity's subscribeOrNot and holds no state of
 * its own.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

/** 点击时调用 {@link VkanDetailActivity#subscribeOrNot()} 的监听器. */
class VkanDetailClickListener implements View.OnClickListener {
	final VkanDetailActivity activity;

	VkanDetailClickListener(VkanDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.subscribeOrNot();
	}

	
}
