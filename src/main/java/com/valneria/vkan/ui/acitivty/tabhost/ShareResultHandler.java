/*
 * Turns a share-outcome message into a toast on the detail page. A what of -1 means cancelled, 0
 * means failed and 1 means succeeded, and any other code shows nothing.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler {
    final WebDetailActivity activity;

    ShareResultHandler(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                activity.showTost("分享取消");
                break;

            case 0:
                activity.showTost("分享失败");
                break;

            case 1:
                activity.showTost("分享成功");
                break;
        }
    }
}
