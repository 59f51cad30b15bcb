package com.valneria.vkan.ui.widgets.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Information dialog: coloured top bar and icon, title, message and a confirm button. With a
 * "don't show again" key set, a box to tick is shown; once ticked and confirmed, that dialog is
 * not shown again.
 */
public class LovelyInfoDialog extends AbsLovelyDialog<LovelyInfoDialog> {

    private static final String PREFS = "lovely_info_dialog";
    private static final String KEY_PREFIX = "dont_show_again_";

    private CheckBox cbDontShowAgain;
    private int infoDialogId = -1;

    public LovelyInfoDialog(Context context) {
        super(context);
    }

    public LovelyInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = createHeader(context);

        cbDontShowAgain = new CheckBox(context);
        cbDontShowAgain.setText("不再提示");
        cbDontShowAgain.setVisibility(View.GONE);
        LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cbLp.leftMargin = dp(20);
        root.addView(cbDontShowAgain, cbLp);

        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirm.setPadding(dp(16), dp(12), dp(16), dp(12));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoDialogId >= 0 && cbDontShowAgain.isChecked()) {
                    prefs().edit().putBoolean(KEY_PREFIX + infoDialogId, true).apply();
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        lp.rightMargin = dp(8);
        lp.bottomMargin = dp(8);
        root.addView(confirm, lp);
        return root;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public LovelyInfoDialog setMessage(int message) {
        return setMessage(string(message));
    }

    /** Shows the "don't show again" box; the choice is kept under the given id. */
    public LovelyInfoDialog setNotShowAgainOptionEnabled(int dialogId) {
        infoDialogId = dialogId;
        cbDontShowAgain.setVisibility(View.VISIBLE);
        return this;
    }

    /** Does not show a dialog whose "don't show again" box was ticked before. */
    @Override
    public Dialog show() {
        if (infoDialogId >= 0 && prefs().getBoolean(KEY_PREFIX + infoDialogId, false)) {
            return dialog;
        }
        return super.show();
    }
}
