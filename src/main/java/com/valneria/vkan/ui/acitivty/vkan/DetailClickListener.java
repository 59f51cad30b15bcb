package com.valneria.vkan.ui.acitivty.vkan;

import android.content.Intent;
import android.view.View;

import com.zalvolor.app.sdk.tool.IntentTool;

/**
 * Opens the magazine's detail screen.
 */
class DetailClickListener implements View.OnClickListener {
    final VkanMainActivity activity;

    DetailClickListener(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VkanDetailActivity.class);
        intent.putExtra("extra_is_myself", activity.isOwner);
        // The id is sent as a String, so the receiver must read it as one.
        intent.putExtra("extra_magazine_id", activity.magazineId + "");
        intent.putExtra("extra_magazine_result", activity.magazineAction);
        IntentTool.startActivity(activity.context, intent);
    }
}
