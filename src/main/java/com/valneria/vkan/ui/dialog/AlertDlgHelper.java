package com.valneria.vkan.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valneria.vkan.R;

/**
 * Builds and shows the app's two common dialogs: a confirm dialog (title, message, cancel and
 * confirm buttons) and the "choose from gallery / take a photo" sheet. Every button dismisses the
 * dialog after running its listener; a null listener only dismisses.
 */
public class AlertDlgHelper {

    private AlertDlgHelper() {
    }

    /**
     * Confirm dialog with the default button texts "取消" and "确定".
     */
    public static AlertDialog show(Context ctx, String title, String msg,
                                   View.OnClickListener cancelListener,
                                   View.OnClickListener confirmListener) {
        return show(ctx, title, msg, null, null, cancelListener, confirmListener);
    }

    /**
     * Confirm dialog. An empty title hides the title line; empty button texts fall back to the
     * defaults.
     */
    public static AlertDialog show(Context ctx, String title, String msg,
                                   String cancelText, String confirmText,
                                   View.OnClickListener cancelListener,
                                   View.OnClickListener confirmListener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert_helper, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? ctx.getString(R.string.dialog_cancel) : cancelText);
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? ctx.getString(R.string.dialog_confirm) : confirmText);

        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle).create();
        dialog.setView(view);
        bind(dialog, tvCancel, cancelListener);
        bind(dialog, tvConfirm, confirmListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Photo source sheet at the bottom of the screen: gallery, camera, cancel.
     */
    public static AlertDialog show(Context ctx, View.OnClickListener galleryListener,
                                   View.OnClickListener cameraListener,
                                   View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert_photo, null);
        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle).create();
        dialog.setView(view);
        bind(dialog, view.findViewById(R.id.tv_gallery), galleryListener);
        bind(dialog, view.findViewById(R.id.tv_camera), cameraListener);
        bind(dialog, view.findViewById(R.id.tv_cancel), cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private static void bind(final AlertDialog dialog, View button, final View.OnClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
