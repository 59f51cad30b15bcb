/*
 * Opens ArticleEditActivity for one article of the manager list, with the intent action
 * "com.cn.edit", the edit-prepare action from the activity's actions, and the article id as
 * extras.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.domain.home.ArticleDomain;

/**
 * 编辑文章
 */
class ArticleEditClickListener implements View.OnClickListener {

    final ArticleManagerActivity.ArticleEditAdapter adapter;
    private final int position;

    ArticleEditClickListener(ArticleManagerActivity.ArticleEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ArticleEditActivity.class);
        intent.setAction("com.cn.edit");
        // findActionByRel can return null, as the delete listener's check shows. In that case this
        // extra is null.
        intent.putExtra(AppConstants.extraActionDomain, ActionConstants.findActionByRel(adapter.activity.actions, ActionConstants.articleEditPrepare));
        // The article is read through the adapter's getItem and cast to ArticleDomain, while the
        // delete and item listeners index activity.articleList directly.
        intent.putExtra("extra_article_id", ((ArticleDomain) adapter.getItem(position)).id);
        adapter.activity.startActivity(intent);
    }
}
