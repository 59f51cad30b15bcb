/*
 * Click listener that, when built with reloadOnClick true, calls the activity's showRetry(true)
 * and then reload(); built with false, a tap does nothing.
 */
package com.valneria.vkan.ui.acitivty.base;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final boolean reloadOnClick;
    final BaseFragmentActivity activity;

    RetryClickListener(BaseFragmentActivity activity, boolean reloadOnClick) {
        this.activity = activity;
        this.reloadOnClick = reloadOnClick;
    }

    @Override
    public void onClick(View v) {
        if(reloadOnClick) {
            activity.showRetry(true);
            activity.reload();
        }
    }
}
