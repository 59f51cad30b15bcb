/*
 * Leaves the logo screen when message 14 arrives by opening MainTabActivity and then finishing
 * LogoActivity, so back does not return to it; any other message is ignored.
 */
package com.valneria.vkan.ui.acitivty.logo;

import android.os.Handler;
import android.os.Message;

import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class LogoHandler extends Handler {
    final LogoActivity activity;

    LogoHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                IntentTool.startActivity(this.activity.context, MainTabActivity.class);
                this.activity.finish();
        }
    }
}
