/*
 * Starts sharing on click by constructing a ShareHelper from the detail activity's share data,
 * context and share handler, without keeping the instance.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.business.share.ShareHelper;

/** 封装分享按钮点击事件的监听器. */
class DetailActionClickListener implements View.OnClickListener {
	final VkanDetailActivity activity;

	DetailActionClickListener(VkanDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new ShareHelper(activity.shareDomain, activity.context, activity.shareHandler);
	}
	
}
