/*
 * Opens the article detail screen for one article of a magazine row. MagazineAdapter2 creates one
 * listener per shown article, passing the magazine and the article's index in its article_list.
 */
package com.valneria.vkan.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.domain.home.MagazineDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;

class ArticleIndexClickListener implements View.OnClickListener {
    final MagazineAdapter2 adapter;
    private final MagazineDomain magazine;
    private final int position;

    ArticleIndexClickListener(MagazineAdapter2 adapter,
                              MagazineDomain magazineDomain, int position) {
        this.adapter = adapter;
        this.magazine = magazineDomain;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent articleIntent = new Intent(adapter.context, ArticleDetailActivity.class);
        // The index is looked up when the click happens, so it reads whatever article_list holds
        // then; MagazineAdapter2 passes 0 or 1.
        articleIntent.putExtra("extra_article_id", magazine.article_list.get(position).id);
        adapter.context.startActivity(articleIntent);
    }
}
