/*
 * Opens ArticleDetailActivity for the tapped row of one column, passing that article's id as
 * extra_article_id.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.domain.vkan.VkanColumnDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ColumnArticleItemClickListener implements AdapterView.OnItemClickListener {
    final VkanDetailActivity.ColumnAdapter adapter;
    private final VkanColumnDomain domain;

    ColumnArticleItemClickListener(VkanDetailActivity.ColumnAdapter adapter, VkanColumnDomain domain) {
        this.adapter = adapter;
        this.domain = domain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.activity, ArticleDetailActivity.class);
        // position indexes article_list directly, so the list's order must match the rows the
        // AdapterView shows. A position past the list's end throws IndexOutOfBoundsException.
        intent.putExtra("extra_article_id", domain.article_list.get(position).id);
        IntentTool.startActivity(adapter.activity.context, intent);
    }
}
