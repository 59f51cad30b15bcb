/*
 * Receives share outcomes as message codes and shows a toast for each. Only on success does it
 * also report the share to the server, using the magazineShare action from the fragment's action
 * list and request code 11.
 */
package com.valneria.vkan.ui.acitivty.profile.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class ShareHandler extends Handler {
	final ProfileFragment fragment;

	ShareHandler(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:// 分享成功
			fragment.showTost("分享成功");

			ActionDomain shareDomain = ActionConstants.findActionByRel(fragment.actionList, ActionConstants.magazineShare);

			HttpRequester.request(HttpResultDomain.class, shareDomain, fragment, 11);
			break;

		case 0:// 失败
			fragment.showTost("分享失败");
			break;

		case -1:// 分享取消
			fragment.showTost("分享取消");
			break;

		default:
			break;
		}
	}
}
