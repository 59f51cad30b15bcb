/*
 * Starts sharing from the detail page when the attached view is tapped, passing that activity's
 * current shDomain to gotoShare.
 */
package com.valneria.vkan.ui.acitivty.tabhost;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final WebDetailActivity activity;


    ShareClickListener(WebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoShare(activity.shDomain);
    }
}
