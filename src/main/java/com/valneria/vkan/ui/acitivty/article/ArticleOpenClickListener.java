/*
 * Opens another ArticleDetailActivity for an article linked from the current detail screen, keyed
 * by that article's id.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.zalvolor.app.sdk.tool.IntentTool;

class ArticleOpenClickListener implements View.OnClickListener {

    final ArticleDetailActivity activity;
    /**
     * The article is captured at construction, so each listener opens the article it was built
     * for, not whatever the activity shows later.
     */
    private final ArticleDomain article;

    ArticleOpenClickListener(ArticleDetailActivity activity, ArticleDomain article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ArticleDetailActivity.class);
        intent.putExtra("extra_article_id", article.id);
        IntentTool.startActivity(activity.context, intent);
    }
}
