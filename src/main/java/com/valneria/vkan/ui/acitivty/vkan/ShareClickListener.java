/*
 * Starts sharing the magazine shown on the main screen, using its share data, when the share view
 * is clicked.
 */
package com.valneria.vkan.ui.acitivty.vkan;

import android.view.View;

import com.valneria.vkan.business.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {
    final VkanMainActivity activity;

    ShareClickListener(VkanMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Building a ShareHelper starts the share; results reach activity.shareHandler.
        new ShareHelper(activity.magazineDomain.getShare(), activity.context, activity.shareHandler);
    }
}
