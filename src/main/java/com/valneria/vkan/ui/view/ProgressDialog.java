/*
 * Wraps an Android Dialog that shows the processing layout over a transparent window background
 * and ignores touches outside it. The dialog is built once in the constructor, so show and dismiss
 * reuse the same instance. Both check isShowing first, so repeated calls do nothing.
 */
package com.valneria.vkan.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.valneria.vkan.R;

public class ProgressDialog implements View.OnClickListener {

    private Context ctx;

    private Dialog mDialog;

    public ProgressDialog(Context context) {
        this.ctx = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(ctx, R.style.AlertDialogStyle);

        View view = LayoutInflater.from(ctx).inflate(R.layout.processing_layout, null);

        Window window = mDialog.getWindow();
        window.setContentView(view);

        // A fully transparent background leaves only the inflated layout visible.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(cd);

        // Outside touches cannot close it, so it stays up until dismiss is called.
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The older screens name the view the progress shows over; this dialog has its own window and
     * needs none.
     */
    public void setParent(View parent) {
    }

    public void show() {
        if (mDialog != null) {
            if (! isShowing()) {
                mDialog.show();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            if (isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public boolean isShowing() {
        // There is no null check here, but the constructor always creates mDialog.
        return mDialog.isShowing();
    }
}
