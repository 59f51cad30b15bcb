/*
 * Opens ArticleManagerActivity when its view is clicked. It passes, under the extraActionDomain
 * key, the action whose rel is magazineArticle, taken from the detail activity's action list.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.valneria.vkan.ui.acitivty.article.ArticleManagerActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class ArticleManagerClickListener implements View.OnClickListener {
    final VkanDetailActivity activity;
    ArticleManagerClickListener(VkanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ArticleManagerActivity.class);
        // The lookup runs at click time, so it uses whatever actions the activity holds at that
        // moment.
        intent.putExtra(AppConstants.extraActionDomain, ActionConstants.findActionByRel(activity.actions, ActionConstants.magazineArticle));
        IntentTool.startActivity(activity.context, intent);
    }
}
