/*
 * Wraps the later button of the upgrade dialog. It runs the caller's listener if one was given,
 * then dismisses the dialog.
 */
package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.view.View;

class LaterClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final AlertDialog dialog;

    LaterClickListener(View.OnClickListener listener, AlertDialog dialog) {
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
