/*
 * Loading indicator with a default loading text or a caller-given message and cancelable flag;
 * each constructor at once shows a separate ProgressDialog through ProgressDialog.show and keeps
 * it in progressDialog.
 */
package com.valneria.vkan.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    private String message = null;
    ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        super(context);
        this.message = "加载中...";
        progressDialog = ProgressDialog.show(context, null, message);
    }

    public LoadingDialog(Context context, String message, boolean cancleable) {
        super(context);
        this.message = message;
        this.setCancelable(cancleable);
        progressDialog = ProgressDialog.show(context, null, message, false, cancleable);
    }

}
