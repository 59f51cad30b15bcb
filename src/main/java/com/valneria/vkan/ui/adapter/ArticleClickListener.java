/*
 * Row click handler that opens ArticleDetailActivity for the article it was built with, using the
 * adapter's context.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ArticleClickListener implements View.OnClickListener {
    private final ArticleDomain article;
    final ArticleAdapter adapter;



    ArticleClickListener(ArticleAdapter adapter, ArticleDomain article) {
        this.adapter = adapter;
        this.article = article;
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.ctx, ArticleDetailActivity.class);
        // The article id goes under the key extra_article_id, the same key LikeItemClickListener
        // uses, so both lists open the detail screen alike.
        intent.putExtra("extra_article_id", article.id);
        IntentTool.startActivity(adapter.ctx, intent);
    }
}
