/*
 * Opens the article detail screen for the fourth entry of a subscribed magazine's article list,
 * sending its id under "extra_article_id".
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;

import java.util.List;

class FourthArticleClickListener implements View.OnClickListener {
    final SubscribeMagazineAdapter adapter;
    private final List articles;

    FourthArticleClickListener(SubscribeMagazineAdapter adapter, List articles) {
        this.adapter = adapter;
        this.articles = articles;
    }

    @Override
    public void onClick(View view) {
        Intent nextIntent = new Intent(
                adapter.context, ArticleDetailActivity.class);
        // Index 3 needs a list of at least four items, and the raw list's element must be an
        // ArticleDomain for the cast to succeed.
        nextIntent.putExtra("extra_article_id", ((ArticleDomain) articles.get(3)).id);
        adapter.context.startActivity(nextIntent);
    }
}
