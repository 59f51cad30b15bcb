/*
 * Deletes an article when its row's option control is clicked, by handing that row's article to
 * the owning list activity's deleteArticle.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.view.View;

import com.valneria.vkan.domain.home.ArticleDomain;

class ArticleOptionClickListener implements View.OnClickListener {

	final MyArticleActivity.ArticleAdapter.ArticleListAdapter holder;
	private final ArticleDomain article;

	ArticleOptionClickListener(MyArticleActivity.ArticleAdapter.ArticleListAdapter holder, ArticleDomain article ) {
		this.holder = holder;
		this.article = article;
		
	}

	@Override
	public void onClick(View v) {
		holder.adapter.activity.deleteArticle(article);
	}
}
