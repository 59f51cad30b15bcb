/*
 * Wraps the ok button of a message dialog. The caller's listener, which may be null, runs first,
 * then the dialog is dismissed, so callers need not close it themselves.
 */
package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final AlertDialog dialog;

    ConfirmClickListener(View.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
