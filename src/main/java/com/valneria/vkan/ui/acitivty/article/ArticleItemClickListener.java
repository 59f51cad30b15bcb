/*
 * Opens ArticleDetailActivity for the tapped row of the article manager list, passing the row's
 * article id as "extra_article_id".
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 文章
 */
class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticleManagerActivity activity;

    ArticleItemClickListener(ArticleManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =new Intent(activity,ArticleDetailActivity.class);
        // position is used as an index into articleList, so the list view's rows must match that
        // list one to one, with no header rows shifting positions.
        intent.putExtra("extra_article_id",activity.articleList.get(position).id);
        activity.startActivity(intent);
    }
}
