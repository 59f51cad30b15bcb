/*
 * Builds a centred, full-screen notice dialog with an optional image, title, description, action
 * button and close icon. setContent stores the texts and the close flag, the listener setters
 * store callbacks, and create() inflates the layout. create() shows each part only when its value
 * is non-empty. Both clickable parts pass the dialog itself and the view to DialogClickListener,
 * so dismissing is left to those callbacks. A touch outside closes the dialog.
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
import com.valneria.vkan.common.uitls.ImgUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.SystemUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.impl.DialogClickListener;

public class AlertThinkReadDialog extends Dialog {

    public AlertThinkReadDialog(Context context) {
        super(context,0);
    }

    protected AlertThinkReadDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlertThinkReadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Activity ctx;
        private String title,desc,btn_title,url,is_close;
        /**
         * Both are optional; a null one leaves its button doing nothing when tapped.
         */
        private DialogClickListener detailListener,closeListener;

        public Builder(Activity context) {
            this.ctx = context;
        }

        /**
         * is_close 为 "1" 时显示关闭按钮, 否则不显示
         */
        public Builder setContent(String msg,String sub_msg,String btn_title,String src,String is_close) {

            this.title=msg;
            this.desc=sub_msg;
            this.btn_title=btn_title;
            this.url=src;
            this.is_close=is_close;

            return this;
        }

        public Builder setDetailListener(DialogClickListener listener) {
            detailListener = listener;
            return this;
        }

        public Builder setCloseListener(DialogClickListener listener) {
            closeListener = listener;
            return this;
        }

        public AlertThinkReadDialog create() {

            // Each create() call builds a new dialog from the builder's current values.
            final AlertThinkReadDialog dialog = new AlertThinkReadDialog(ctx, R.style.AlertDialogStyle);

            View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_think_read, null);
            dialog.setContentView(dialogView);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow!=null){
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = SystemUtils.getScreenWidth(ctx);
                lp.height = SystemUtils.getScreenHeight(ctx);
                lp.gravity= Gravity.CENTER;
                dialogWindow.setAttributes(lp);
            }

            ImageView iv_title = (ImageView) dialogView.findViewById(R.id.iv_title);
            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) dialogView.findViewById(R.id.tv_desc);
            TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
            // Each text part follows one rule: a non-empty value is set and shown, and a null or
            // empty one hides the view, so the layout closes up around missing parts.
            if (!StringUtils.isEmpty(title)){

                tv_title.setText(title);
                ViewUtils.viewVisible(tv_title);
            }else{
                ViewUtils.viewGone(tv_title);
            }

            if (!StringUtils.isEmpty(desc)){
                tv_desc.setText(desc);
                ViewUtils.viewVisible(tv_desc);
            }else{
                ViewUtils.viewGone(tv_desc);
            }

            if (!StringUtils.isEmpty(btn_title)){
                tv_confirm.setText(btn_title);
                ViewUtils.viewVisible(tv_confirm);
            }else{
                ViewUtils.viewGone(tv_confirm);
            }

            // ImgUtils loads the image from url only when a url is given; otherwise the image view
            // is hidden.
            if (!StringUtils.isEmpty(url)) {
                ViewUtils.viewVisible(iv_title);
                ImgUtils.loadBitmap(url,iv_title);
            }else{
                ViewUtils.viewGone(iv_title);
            }

            // Any value other than exactly "1", such as "0", "true" or null, hides the close icon.
            if (!StringUtils.isEmpty(is_close) && is_close.equals("1")) {
                ViewUtils.viewVisible(iv_close);
            }else{
                ViewUtils.viewGone(iv_close);
            }

            tv_confirm.setOnClickListener(view -> {

                // The listener gets the dialog, not just the view, so it can dismiss it; nothing
                // here dismisses it.
                if (detailListener!=null) detailListener.onClick(dialog,view);

            });

            iv_close.setOnClickListener(view -> {

                if (closeListener!=null) closeListener.onClick(dialog,view);

            });

            // Touching outside still closes the dialog even when the close icon is hidden.
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }



    }
}
