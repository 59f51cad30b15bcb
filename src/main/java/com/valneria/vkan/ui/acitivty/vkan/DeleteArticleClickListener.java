package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;

/**
 * Delete button for one row of the detail list.
 */
class DeleteArticleClickListener implements View.OnClickListener {
    final VkanDetailActivity.ArticleAdapter adapter;
    private final ArticleDomain domain;

    DeleteArticleClickListener(VkanDetailActivity.ArticleAdapter adapter, ArticleDomain domain) {
        this.adapter = adapter;
        this.domain = domain;
    }

    @Override
    public void onClick(View v) {
        // The listener only passes the bound item on; it changes no local state.
        adapter.activity.deleteArticle(domain);
    }
}
