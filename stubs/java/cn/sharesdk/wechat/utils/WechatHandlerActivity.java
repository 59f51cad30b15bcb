/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the base of the app's wxapi.WXEntryActivity that
 * WeChat opens. There is no WeChat here, so nothing brings it a message: it closes at once, and its
 * two message hooks are for subclasses to fill.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
