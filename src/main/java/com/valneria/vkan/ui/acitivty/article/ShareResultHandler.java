/*
 * Turns share outcome messages on the detail screen into toasts. what 1 reports success and also
 * sends the share action request, 0 reports failure, -1 reports cancellation, and any other value
 * is ignored.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.os.Handler;
import android.os.Message;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

class ShareResultHandler extends Handler {

    final ArticleDetailActivity activity;

    ShareResultHandler(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showTost("分享成功");
                // Only a successful share is reported to the server, with no parameters and the id
                // 31.
                HttpRequester.requestWithoutParams(HttpResultDomain.class, ActionConstants.findActionByRel(activity.actions, ActionConstants.articleShare),
                        activity, 31);
                break;
            case 0:
                activity.showTost("分享失败");
                break;
            case -1:
                activity.showTost("分享取消");
                break;

            default:
                break;
        }
    }
}
