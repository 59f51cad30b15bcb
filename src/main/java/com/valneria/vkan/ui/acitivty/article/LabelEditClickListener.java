/*
 * Opens LabelEditActivity for a result under REQUSET_CODE_ADD_LABEL, handing it the add-label
 * action from activity.actionList and the id of the selected channel.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.zalvolor.app.sdk.tool.IntentTool;

class LabelEditClickListener implements View.OnClickListener {

    final ArticleEditActivity activity;

    LabelEditClickListener(ArticleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //添加标签
        Intent intent = new Intent(activity.context, LabelEditActivity.class);
        // The action goes under extraActionDomain, the same key ArticleEditClickListener uses for
        // its action. A null selectedChannel throws on the next put.
        intent.putExtra(AppConstants.extraActionDomain, ActionConstants.findActionByRel(activity.actionList,
                ActionConstants.articleAddLabel));
        // currentChannel must be set before this tap. The labels come back as "extra_label_str".
        intent.putExtra("chanle_id", activity.selectedChannel.id);
        IntentTool.startActivityForResult(activity, intent, ArticleEditActivity.REQUSET_CODE_ADD_LABEL);
    }
}
