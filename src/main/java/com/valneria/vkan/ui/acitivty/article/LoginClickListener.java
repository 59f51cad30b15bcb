/*
 * Opens LoginActivity from the article edit screen. ArticleEditActivity is not finished, so it
 * stays underneath.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.ui.acitivty.login.LoginActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class LoginClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    LoginClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentTool.startActivity(activity.context, LoginActivity.class);
    }
}
