/*
 * Turns share outcome messages into toasts on the main screen: what 1 means success, 0 failure and
 * -1 cancel. Only on success does it send the magazineShare action through HttpRequester, with the
 * activity as callback and 21 as the request code.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.os.Handler;
import android.os.Message;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class ShareResultHandler2 extends Handler{
    final VkanMainActivity activity;

    ShareResultHandler2(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.showTost("分享成功");
            HttpRequester.request(HttpResultDomain.class, ActionConstants.findActionByRel(activity.magazineDomain.getActions(), ActionConstants.magazineShare), activity, 21);
            break;
        case 0:
            activity.showTost("分享失败");
            break;
        case -1:
            activity.showTost("分享取消");
            break;
        // Any other what value is ignored.
        default:
            break;
        }
    }
}
