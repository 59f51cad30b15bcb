package com.valneria.vkan.ui.dialog;

import android.view.View;

/**
 * Wraps the cancel row of the photo picker. It runs the caller's listener if one was given, then
 * dismisses the slide dialog with its exit animation.
 */
class PhotoCancelClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final SlideDialog dialog;

    PhotoCancelClickListener(View.OnClickListener listener, SlideDialog dialog) {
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
