/*
 * Click handler for a row's delete control in the article manager list. It looks up the delete
 * action among the activity's actions and, when that action exists, sends the row's article id
 * through HttpRequester with id 23. It then records that article on the activity as articleDomain.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.view.View;

import com.valneria.vkan.business.http.HttpRequester;
import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

class ArticleDeleteClickListener implements View.OnClickListener {

    final ArticleManagerActivity.ArticleEditAdapter adapter;
    private final int position;

    ArticleDeleteClickListener(ArticleManagerActivity.ArticleEditAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        //删除文章
        ActionDomain action = ActionConstants.findActionByRel(adapter.activity.actions, ActionConstants.articleDelete);
        if (action != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", adapter.activity.articleList.get(position).id);
            HttpRequester.request(HttpResultDomain.class, action, params, adapter.activity, 23);
        }
        // This runs even when no delete action was found, so articleDomain is set whether or not a
        // request went out.
        adapter.activity.articleDomain = adapter.activity.articleList.get(position);
    }
}
