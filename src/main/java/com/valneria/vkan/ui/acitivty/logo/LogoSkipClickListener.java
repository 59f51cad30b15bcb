/*
 * Skips the rest of the logo screen by opening MainTabActivity at once and finishing LogoActivity,
 * the same two steps LogoHandler takes on message 14.
 */
package com.valneria.vkan.ui.acitivty.logo;

import android.view.View;

import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class LogoSkipClickListener implements View.OnClickListener {
    final LogoActivity activity;

    LogoSkipClickListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        IntentTool.startActivity(this.activity.context, MainTabActivity.class);
        this.activity.finish();
    }
}
