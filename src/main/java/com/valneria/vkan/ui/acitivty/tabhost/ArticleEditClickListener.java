/*
 * Handles a tap that opens the article editor for the main tab activity's pending URL, passing it
 * as the "extra_str_url" extra, and then hides that activity's tool-tip panel.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.article.ArticleEditActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

final class ArticleEditClickListener implements View.OnClickListener {

    final MainTabActivity activity;


    ArticleEditClickListener(MainTabActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ArticleEditActivity.class);
        intent.putExtra("extra_str_url", activity.pendingUrl);
        IntentTool.startActivity(activity.context, intent);

        // The tip is hidden only after the editor launch has been requested.
        activity.rl_toolTip.setVisibility(View.GONE);

    }
}
