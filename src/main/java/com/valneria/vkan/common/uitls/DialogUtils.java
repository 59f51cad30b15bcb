/*
 * Builds and shows three styled dialogs from layout resources: a bottom sheet with a save-photo
 * action, an invite card filled from an Alert, and a one-button dialog that cannot be cancelled.
 * Each method shows the dialog before touching its window, then sizes it and wires click handlers
 * that dismiss it. The two card dialogs take 11/15 of the screen width and return null if setup
 * throws.
 */
package com.valneria.vkan.common.uitls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.domain.Alert;
import com.valneria.vkan.ui.dialog.BaseBottomDialog;

public class DialogUtils {

    /**
     * save photo dialog
     */
    public static AlertDialog savePhotoDialog(Context ctx, View.OnClickListener mOnClickListener) {
        final BaseBottomDialog dialog = new BaseBottomDialog(ctx);
        // The layout is inflated with no parent, so its own layout params are lost; the params
        // given to setInnerView below supply full width and content height.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_save_photo, null);
        // show() comes before getWindow() work, and the transparent background lets the inflated
        // layout's own shape show instead of the default dialog frame.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setInnerView(view, params);

        view.findViewById(R.id.tv_save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener is optional; with null the tap only dismisses.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
                dialog.dismiss();

            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());

        // The dialog is returned already showing, typed as AlertDialog.
        return dialog;
    }


    /**
     * inviteOrBanner invite friend
     */
    public static Dialog inviteFriends(Context context, Alert mAlert) {
        Dialog dialog = null;
        // Context must be an Activity because of the cast below; any exception during setup,
        // including a failed cast or a missing view, leaves the method returning null.
        try {
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The integer product comes first, then float division: on a 1080-pixel-wide screen
            // 1080 * 11 = 11880, and 11880 / 15f = 792.0, truncated to 792 pixels.
            lp.width = (int) (UIUtils.getScreenWidth((Activity) context) * 11 / 15f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.invite_friend_alert_view);
            Button btn_invite_friends = (Button) window.findViewById(R.id.invite_friends);
            TextView txt_title = (TextView) window.findViewById(R.id.txt_title);
            TextView txt_content = (TextView) window.findViewById(R.id.txt_content);
            TextView txt_hint = (TextView) window.findViewById(R.id.txt_hint);
            // Each of the four Alert texts is shown only when non-empty; otherwise its view is set
            // GONE so the card collapses around the remaining content.
            if (!TextUtils.isEmpty(mAlert.getTitle())) {
                txt_title.setText(mAlert.getTitle());
                txt_title.setVisibility(View.VISIBLE);
            } else {
                txt_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAlert.getSubtitle())) {
                txt_content.setText(mAlert.getSubtitle());
                txt_content.setVisibility(View.VISIBLE);
            } else {
                txt_content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAlert.getBotton_title())) {
                btn_invite_friends.setText(mAlert.getBotton_title());
                btn_invite_friends.setVisibility(View.VISIBLE);
            } else {
                btn_invite_friends.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mAlert.getDescription())) {
                txt_hint.setText(mAlert.getDescription());
                txt_hint.setVisibility(View.VISIBLE);
            } else {
                txt_hint.setVisibility(View.GONE);
            }
            // dialog is reassigned in the catch block, so it is not effectively final; this final
            // copy is what the lambdas can capture.
            final Dialog _dialog = dialog;
            // The button hands the whole Alert to MyViewUtils.startBanner, then closes the dialog.
            btn_invite_friends.setOnClickListener(v -> {
                //邀请好友
                MyViewUtils.startBanner(context, mAlert);
                _dialog.dismiss();
            });
            window.findViewById(R.id.img_close).setOnClickListener(v -> _dialog.dismiss());
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }


    /**
     * 自定义公共dialog
     */
    public static Dialog dialogPublicOne(Context context) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // Neither outside taps nor the back key close this dialog; only the view with id
            // cancel dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (UIUtils.getScreenWidth((Activity) context) * 11 / 15f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_public_one_button);
            final Dialog _dialog = dialog;
            window.findViewById(R.id.cancel).setOnClickListener(view -> _dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            // On failure the partly built dialog, which is already shown, is dismissed before null
            // is returned, so nothing is left on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
        return dialog;
    }
}
