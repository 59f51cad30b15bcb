/*
 * Opens ArticleDetailActivity for a tapped search result, reading the article id from the
 * fragment's articles list at the tapped position and passing it as extra_article_id.
 */
package com.valneria.vkan.ui.acitivty.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final ArticleSearchFragment fragment;

    ArticleItemClickListener(ArticleSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
        // Position indexes fragment.articles directly, which is the same list that showArticles
        // and load-more hand to the adapter.
        intent.putExtra("extra_article_id", fragment.articles.get(position).id);
        IntentTool.startActivity(fragment.context, intent);
    }

}
