package com.valneria.vkan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valneria.vkan.R;

/**
 * A bottom sheet built from any menu layout. The caller looks up the rows with getViewById and
 * sets their clicks itself; builder must run before the other calls.
 */
public class operateDialog {

    private Context context;
    private Dialog dialog;
    private View contentView;

    public operateDialog(Context context) {
        this.context = context;
    }

    public operateDialog builder(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The sheet is as wide as the screen.
        contentView.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public View getViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The older screens' spelling of dismiss. */
    public void dismis() {
        dismiss();
    }
}
