/*
 * Drives one button whose effect depends on the owner flag. For the magazine's own user it opens
 * VkanCreateActivity with the magazine id and the magazineEditConfig action; for anyone else it
 * asks the main activity to toggle the subscription.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.comm.constants.ActionConstants;
import com.valneria.vkan.comm.constants.AppConstants;
import com.zalvolor.app.sdk.tool.IntentTool;

class CreateClickListener implements View.OnClickListener {
    final VkanMainActivity activity;

    CreateClickListener(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isMyself is read at click time, so the button follows any later change the activity
        // makes to it.
        if (activity.isMyself) {
            Intent intent = new Intent(activity.context, VkanCreateActivity.class);
            // The magazine id goes in as the activity's string id, as in DetailClickListener.
            intent.putExtra("extra_magazine_id", activity.id);
            intent.putExtra(AppConstants.extraActionDomain, ActionConstants.findActionByRel(activity.magazineDomain.getActions(), ActionConstants.magazineEditConfig));
            IntentTool.startActivity(activity.context, intent);
        } else {
            activity.toggleSubscribe();
        }
    }
}
