/*
 * Retries startup after a network error: it clears isClose, hides the error view, shows the logo
 * again and calls loadInitData() once more.
 */
package com.valneria.vkan.ui.acitivty.logo;

import android.view.View;

class LogoRetryClickListener implements View.OnClickListener {
    final LogoActivity activity;

    LogoRetryClickListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        this.activity.isClose = false;
        this.activity.networkError.setVisibility(View.GONE);
        this.activity.iv_logo.setVisibility(View.VISIBLE);
        this.activity.loadInitData();
    }
}
