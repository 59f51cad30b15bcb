/*
 * Leaves the edit screen for the home tab by starting MainTabActivity with extraStartActivity set
 * to extraToHome, then finishing ArticleEditActivity.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class HomeNavigateClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    HomeNavigateClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, MainTabActivity.class);
        intent.putExtra(AppConstants.extraStartActivity, AppConstants.extraToHome);
        IntentTool.startActivity(activity.context, intent);
        // finish comes after the start call, so the edit screen is not left on the back stack.
        activity.finish();
    }
}
