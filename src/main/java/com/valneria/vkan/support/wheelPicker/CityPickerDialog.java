/*
 * Shows a dialog pinned to the bottom of the screen whose body comes from the subclass's
 * makeCenterView. The content is built lazily inside show(): onShowPrepare inflates
 * dialog_city_picker, appends the center view with height 0 and weight 1, so it fills the
 * remaining vertical space, and sets up the window. The confirm and cancel text views dismiss the
 * dialog first and then call the onSubmit or onCancel hook. The isPrepared flag makes later show()
 * calls reuse the views built the first time.
 */
package com.valneria.vkan.support.wheelPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.DeviceInfoManager;

public abstract class CityPickerDialog extends Dialog {

    public static final int WRAP_CONTENT = WindowManager.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = WindowManager.LayoutParams.MATCH_PARENT;

    protected Activity ctx;

    protected int screenWidthPixels;
    protected int screenHeightPixels;

    /**
     * Set at the end of onShowPrepare, so makeCenterView runs at most once per dialog instance.
     */
    private boolean isPrepared = false;

    public CityPickerDialog(Activity context) {
        super(context, 0);
        this.ctx = context;
    }

    /**
     * Only this constructor fills the screen size fields; the other two leave both at 0.
     */
    public CityPickerDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.ctx = context;

        screenWidthPixels = DeviceInfoManager.INSTANCE.getScreenWidth();
        screenHeightPixels = DeviceInfoManager.INSTANCE.getScreenHeight();
    }

    protected CityPickerDialog(Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @CallSuper
    @Override
    public void show() {
        // Preparing before super.show() gives the window its content before it is displayed.
        onShowPrepare();
        super.show();
    }

    private void onShowPrepare() {
        if (isPrepared) {
            return;
        }

        // The layout is inflated with no parent, and the center view is then added after the views
        // from the XML.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.dialog_city_picker, null);
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);

        /**add view*/
        layout.addView(this.makeCenterView(), new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0f));

        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogBottomAnim);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // The no-title feature is requested before setContentView, because Android rejects
            // feature requests once content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(layout);
        }

        // Dismisses before calling the hook, so the dialog is already closing when onCancel runs.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only key-down events are forwarded to onKeyDown, so each press is handled once;
                // key-up events are reported as unhandled.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(i, keyEvent);
                } else {
                    return false;
                }
            }
        });
        // Both tapping outside the dialog and pressing back cancel it; neither path calls the
        // onCancel hook.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        isPrepared = true;
    }

    /**
     * Called once, on the first show(), to build the body placed between the shared layout's
     * views.
     */
    protected abstract View makeCenterView();

    /**
     * Empty by default; runs after dismiss() when the confirm view is tapped.
     */
    protected void onSubmit() {
    }

    /**
     * Empty by default; runs after dismiss() when the cancel view is tapped.
     */
    protected void onCancel() {
    }
}
