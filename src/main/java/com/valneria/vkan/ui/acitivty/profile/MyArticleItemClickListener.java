/*
 * Opens the article detail screen for a tapped row in one group of the user's article list,
 * passing that article's id as extra_article_id.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.domain.http.service.article.HttpResultMyArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class MyArticleItemClickListener implements AdapterView.OnItemClickListener {

	final MyArticleActivity.ArticleAdapter adapter;
	private final HttpResultMyArticleDomain.ArticleGroupDomain articleGroup;

	MyArticleItemClickListener(MyArticleActivity.ArticleAdapter adapter,
			HttpResultMyArticleDomain.ArticleGroupDomain articleGroup) {
		this.adapter = adapter;
		this.articleGroup = articleGroup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(adapter.activity,
				ArticleDetailActivity.class);
		// The row position indexes article_list directly, so it must lie within that list;
		// List.get throws for a position outside it.
		intent.putExtra("extra_article_id",
				articleGroup.article_list.get(position).id);
		IntentTool.startActivity(adapter.activity.context, intent);
	}
}
