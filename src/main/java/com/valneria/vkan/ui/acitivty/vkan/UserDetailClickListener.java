/*
 * Opens UserDetailActivity for the magazine's owner, passing the id of the user held in the main
 * activity's magazineDomain as extra_user_id.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.zalvolor.app.sdk.tool.IntentTool;

class UserDetailClickListener implements View.OnClickListener {
    final VkanMainActivity activity;

    UserDetailClickListener(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, UserDetailActivity.class);
        // Both magazineDomain and its user are dereferenced here, so they must be loaded before
        // this view can be clicked.
        intent.putExtra("extra_user_id", activity.magazineDomain.getUser().id);
        IntentTool.startActivity(activity.context, intent);
    }
}
