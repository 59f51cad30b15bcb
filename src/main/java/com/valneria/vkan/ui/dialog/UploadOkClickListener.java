/*
 * Wraps the ok button of the upgrade dialog. It runs the caller's listener, then dismisses only
 * when the upgrade is not forced.
 */
package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class UploadOkClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    /**
     * Holds the isForceUpgrade argument, so true means a forced upgrade.
     */
    private final boolean cancelable;
    private final AlertDialog dialog;

    UploadOkClickListener(View.OnClickListener listener, boolean isForceUpgrade, AlertDialog dialog) {
        this.listener = listener;
        this.cancelable = isForceUpgrade;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onClick(v);
        }
        // A forced upgrade keeps the dialog open
        if (!cancelable) {
            dialog.dismiss();
        }
    }
}
