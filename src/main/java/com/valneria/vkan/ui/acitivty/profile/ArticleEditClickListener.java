/*
 * Opens the article editor for one article from a row of the user's article list. On click it
 * builds an intent for ArticleEditActivity, attaches the article id and the edit-prepare action
 * taken from the list activity's actions, then starts it from that activity.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ExtraConstants;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.domain.home.ArticleDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleEditActivity;

class ArticleEditClickListener implements View.OnClickListener {

	final MyArticleActivity.ArticleAdapter.ArticleListAdapter holder;
	private final ArticleDomain article;

	ArticleEditClickListener(MyArticleActivity.ArticleAdapter.ArticleListAdapter holder, ArticleDomain article ) {
		this.holder = holder;
		this.article = article;
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.adapter.activity,
				ArticleEditActivity.class);
		intent.setAction("com.cn.edit");
		// The action is looked up by rel in the activity's actions list at click time, so whatever
		// list the activity holds then is used.
		intent.putExtra(ExtraConstants.extraActionDomain,
				ActionConstants.findActionByRel(holder.adapter.activity.actions,
						ActionConstants.articleEditPrepare));
		intent.putExtra("extra_article_id", article.id);
		
		holder.adapter.activity.startActivity(intent);
	}
}
