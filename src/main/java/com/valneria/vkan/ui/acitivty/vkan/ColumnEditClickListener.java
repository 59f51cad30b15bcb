/*
 * Opens ColumnEditActivity from the detail screen. It passes, under extraActionDomain, the action
 * found by rel magazineGroup in the activity's current actions.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.zalvolor.app.sdk.tool.IntentTool;

class ColumnEditClickListener implements View.OnClickListener {
    final VkanDetailActivity activity;
    ColumnEditClickListener(VkanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ColumnEditActivity.class);
        // Same lookup as the article manager button; only the rel differs.
        intent.putExtra(AppConstants.extraActionDomain, ActionConstants.findActionByRel(activity.actions, ActionConstants.magazineGroup));
        IntentTool.startActivity(activity.context, intent);
    }
}
