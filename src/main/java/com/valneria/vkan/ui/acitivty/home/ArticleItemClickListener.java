/*
 * Opens ArticleDetailActivity for a tapped row of HomeChannelFragment's list, passing that
 * article's id as the extra_article_id extra.
 */
package com.valneria.vkan.ui.acitivty.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final HomeChannelFragment host;
    ArticleItemClickListener(HomeChannelFragment host){this.host = host;}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击文章事件
		Intent intent = new Intent(host.getActivity() , ArticleDetailActivity.class);
		// The id is read from the fragment's articleList, the same list the adapter shows and that
		// load-more appends to.
		intent.putExtra("extra_article_id", host.articleList.get(position).id);
		IntentTool.startActivity(host.context, intent);
	}

}
