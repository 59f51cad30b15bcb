/*
 * Builds a centred, full-screen dialog that shows a code and an optional description and confirm
 * label, with cancel, close and confirm actions. Builder setters collect the values; create()
 * inflates the layout, sizes the window to the screen and applies them. The dialog's own
 * constructors only pass through to Dialog. Cancel and the close icon always dismiss, while
 * confirm runs only the caller's listener.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.common.uitls.ViewUtils;

public class AlertThinkCodeDialog extends Dialog {


    public AlertThinkCodeDialog(Context context) {
        super(context,0);
    }

    protected AlertThinkCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertThinkCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Activity ctx;
        private View.OnClickListener activationListener;
        private String strCode,confirmText,desc;

        public Builder(Activity context) {
            this.ctx = context;
        }

        public Builder setCode(String strCode){
            this.strCode = strCode;
            return this;
        }

        public Builder setConfirmText(String text,String desc){
            confirmText=text;
            this.desc=desc;
            return this;
        }

        public Builder setActivationListener(View.OnClickListener listener){
            this.activationListener = listener;
            return this;
        }


        public AlertThinkCodeDialog create() {

            // Each create() call builds a new dialog with the AlertDialogStyle theme from the
            // builder's current values.
            final AlertThinkCodeDialog dialog = new AlertThinkCodeDialog(ctx, R.style.AlertDialogStyle);

            View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_think_code, null);
            dialog.setContentView(dialogView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow!=null){
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Width and height are both set to the screen's, so the window covers the screen
                // and the layout places the content inside it.
                lp.width = SystemUtils.getScreenWidth(ctx);
                lp.height = SystemUtils.getScreenHeight(ctx);
                lp.gravity= Gravity.CENTER;
                dialogWindow.setAttributes(lp);
            }

            TextView tv_password = (TextView) dialogView.findViewById(R.id.tv_password);
            TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);

            // With a code the line reads e.g. "- AB12 -" for code AB12; with no code the view is
            // hidden.
            if (!StringUtils.isEmpty(strCode)) {
                ViewUtils.viewVisible(tv_password);
                tv_password.setText(String.format("- %s -",strCode));
            }else{
                ViewUtils.viewGone(tv_password);
            }

            // Both texts must be non-empty. If either is missing, neither is set and the layout's
            // own wording stays.
            if (!StringUtils.isEmpty(confirmText)&&!StringUtils.isEmpty(desc)){

                tv_desc.setText(desc);
                tv_confirm.setText(confirmText);
            }

            // Confirm never dismisses on its own. Without a listener it has no click handler at
            // all, so closing is left to the listener, to cancel or to the close icon.
            if (activationListener!=null){
                tv_confirm.setOnClickListener(activationListener);
            }

            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            return dialog;
        }



    }
}
