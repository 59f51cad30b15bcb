/*
 * Turns share outcome messages into toasts: what 0 means failure, 1 success, -1 cancel, and other
 * values are ignored. Only on success does it also send a request with the activity's
 * magazineShare action, tagged 24, back to the activity.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.os.Handler;
import android.os.Message;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

/** 封装分享结果的处理器. */
class ShareResultHandler extends Handler {
	final VkanDetailActivity activity;

	ShareResultHandler(VkanDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showTost("分享失败");
			break;
		case 1:
			activity.showTost("分享成功");
			HttpRequester.request(HttpResultDomain.class, 
					ActionConstants.findActionByRel(activity.actions, ActionConstants.magazineShare), activity, 24);
			break;
		case -1:
			activity.showTost("分享取消");
			break;
		default:
			break;
		}
	}
	
}
