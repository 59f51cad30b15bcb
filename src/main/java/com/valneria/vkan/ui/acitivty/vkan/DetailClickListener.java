/*
 * Opens VkanDetailActivity from the magazine main screen, carrying the owner flag, the magazine id
 * and the magazineDetail action.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.zalvolor.app.sdk.tool.IntentTool;

class DetailClickListener implements View.OnClickListener {
    final VkanMainActivity activity;

    DetailClickListener(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VkanDetailActivity.class);
        intent.putExtra("extra_is_myself", activity.isMyself);
        intent.putExtra("extra_magazine_id", activity.id);
        // The action travels under extra_magazine_result, not extraActionDomain, so the detail
        // screen has to read that key.
        intent.putExtra("extra_magazine_result", ActionConstants.findActionByRel(activity.magazineDomain.getActions(), ActionConstants.magazineDetail));
        IntentTool.startActivity(activity.context, intent);
    }
}
