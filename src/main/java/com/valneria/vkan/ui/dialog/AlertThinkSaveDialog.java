/*
 * Builds a centred, full-screen dialog with an underlined change-address link, a confirm button
 * and a close icon. The Builder stores two optional click listeners, and create() inflates the
 * layout, sizes the window to the screen and wires them. Only the close icon and touches outside
 * the content dismiss the dialog here.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.SystemUtils;

public class AlertThinkSaveDialog extends Dialog {

    public AlertThinkSaveDialog(Context context) {
        super(context,0);
    }

    protected AlertThinkSaveDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertThinkSaveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Activity ctx;
        private View.OnClickListener confirmListener,addressListener;

        public Builder(Activity context) {
            this.ctx = context;
        }

        public Builder setConfirmListener(View.OnClickListener listener){
            this.confirmListener = listener;
            return this;
        }

        public Builder setAddressListener(View.OnClickListener listener){
            this.addressListener =  listener;
            return this;
        }

        public AlertThinkSaveDialog create() {

            // Each create() call builds a new dialog with the AlertDialogStyle theme.
            final AlertThinkSaveDialog dialog = new AlertThinkSaveDialog(ctx, R.style.AlertDialogStyle);

            View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_think_save, null);
            dialog.setContentView(dialogView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow!=null){
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width and height both match the screen, so the layout positions the visible
                // content.
                lp.width = SystemUtils.getScreenWidth(ctx);
                lp.height = SystemUtils.getScreenHeight(ctx);
                lp.gravity= Gravity.CENTER;
                dialogWindow.setAttributes(lp);
            }

            TextView tv_changeAddress = (TextView) dialogView.findViewById(R.id.tv_changeAddress);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);

            // setFlags replaces the paint's flag set with only the underline flag, so the
            // change-address text is drawn underlined.
            tv_changeAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            // A null listener leaves its view with no click handler. Neither listener is followed
            // by a dismiss, so the caller's listener decides whether the dialog closes.
            if (addressListener!=null){
                tv_changeAddress.setOnClickListener(addressListener);
            }

            if (confirmListener!=null){
                tv_confirm.setOnClickListener(confirmListener);
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Touching outside the content cancels the dialog.
            dialog.setCanceledOnTouchOutside(true);


            return dialog;
        }



    }
}
