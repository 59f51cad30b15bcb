/*
 * Wraps a platform Dialog built from the shared alert layout in a fluent builder. builder()
 * inflates the layout, hides the title and message, sets the default button texts and creates the
 * dialog. The setters then change the views found there, and show() displays the dialog, so
 * builder() must run before every other call, or the fields are still null. Both buttons go
 * through runAndDismiss.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;

/**
 * Chained confirm dialog: {@code new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show()}. An empty button text keeps the default
 * "确定" / "取消". A button runs its listener and dismisses.
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private TextView tvNeg;
    private TextView tvPos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_helper, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvNeg = (TextView) view.findViewById(R.id.tv_cancel);
        tvPos = (TextView) view.findViewById(R.id.tv_confirm);
        // Title and message stay hidden unless a setter is given non-empty text.
        tvTitle.setVisibility(View.GONE);
        tvMsg.setVisibility(View.GONE);
        tvNeg.setText(R.string.dialog_cancel);
        tvPos.setText(R.string.dialog_confirm);
        // Default listeners let both buttons close the dialog even if no button setter is called.
        tvNeg.setOnClickListener(dismissOnly());
        tvPos.setOnClickListener(dismissOnly());
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Empty text is ignored, so calling this again with an empty string does not hide a title set
     * earlier.
     */
    public AlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The listener replaces the default one; a null listener leaves a button that only dismisses.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tvPos.setText(text);
        }
        tvPos.setOnClickListener(runAndDismiss(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            tvNeg.setText(text);
        }
        tvNeg.setOnClickListener(runAndDismiss(listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private View.OnClickListener dismissOnly() {
        return runAndDismiss(null);
    }

    private View.OnClickListener runAndDismiss(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the caller's listener runs with the dialog
                // already closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
