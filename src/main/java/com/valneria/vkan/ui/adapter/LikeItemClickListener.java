/*
 * Row click handler that opens ArticleDetailActivity for one liked article.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;

class LikeItemClickListener implements View.OnClickListener {
    private final ArticleDomain article;
    final LikeAdapter adapter;



    LikeItemClickListener(LikeAdapter adapter, ArticleDomain article) {
        this.adapter = adapter;
        this.article = article;
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ArticleDetailActivity.class);
        // The id goes under extra_article_id, and the activity is started straight from the
        // adapter's stored context rather than through IntentTool.
        intent.putExtra("extra_article_id", article.id);
        adapter.context.startActivity(intent);
    }
}
