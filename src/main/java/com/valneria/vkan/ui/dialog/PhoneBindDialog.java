/*
 * Full-screen dialog for entering a phone number and a verification code. onCreate inflates the
 * layout, wires the get-code and bind buttons to two caller-supplied listeners, and keeps the bind
 * button enabled only while both fields hold text. When the current user already has a mobile
 * number, it is prefilled and the title changes. Both listeners are read at click time, so they
 * may be registered before or after the dialog is shown.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.view.AutoClearEditText;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PhoneBindDialog extends Dialog {

    private Activity acty;
    private clickListener listener;
    private clickListener codeListener;
    private AutoClearEditText et_phone_num;
    private EditText et_verify_code;
    private TextView tv_get_code;
    private TextView tv_bind_mobile;

    public PhoneBindDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the Activity; the other leaves acty null, so inflation falls
     * back to getContext().
     */
    public PhoneBindDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.acty = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //contentView
        final View dialogView = LayoutInflater.from(acty != null ? acty : getContext()).inflate(R.layout.dialog_phone_bind, null);
        setContentView(dialogView);
        //window
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnim);
            // Setting MATCH_PARENT in both directions makes the dialog cover the screen; the
            // changed attributes take effect only once written back with setAttributes.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        ImageView iv_back = (ImageView) dialogView.findViewById(R.id.iv_back);
        et_phone_num = (AutoClearEditText) dialogView.findViewById(R.id.et_phone_num);
        et_verify_code = (EditText) dialogView.findViewById(R.id.et_verify_code);
        tv_get_code = (TextView) dialogView.findViewById(R.id.tv_get_code);
        tv_bind_mobile = (TextView) dialogView.findViewById(R.id.tv_bind_mobile);

        // The get-code listener receives this button itself plus the phone field, so the caller
        // can read the number and update the button.
        tv_get_code.setOnClickListener(v -> {
            if (codeListener != null) {
                codeListener.clicked(tv_get_code, et_phone_num);
            }
        });
        // The bind listener receives the code field first and the phone field second, in the
        // clickListener order of tv_code and then phone_num.
        tv_bind_mobile.setOnClickListener(v -> {
            if (listener != null) {
                listener.clicked(et_verify_code, et_phone_num);
            }
        });

        // textChanges emits each field's current text on subscribe, so combineLatest fires at once
        // and the bind button starts disabled while either field is empty; a typed number with an
        // empty code yields false.
        InitialValueObservable<CharSequence> phoneNum = RxTextView.textChanges(et_phone_num);
        InitialValueObservable<CharSequence> code = RxTextView.textChanges(et_verify_code);
        Observable.combineLatest(code, phoneNum, (charSequence, charSequence2) ->
                !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence2))
                .subscribe(aBoolean -> tv_bind_mobile.setEnabled(aBoolean));

        // A signed-in user who already has a mobile number gets it prefilled, with the cursor
        // placed at its end, and the title switched to the change-number wording.
        UserDomain mUser = UserManager.getInstance().getUserDomain();
        if (mUser != null) {
            String mPhone = mUser.mobile;
            if (!(StringUtils.isEmpty(mPhone)) && !StringUtils.isEmpty(mPhone)) {
                tv_title.setText("更换绑定手机号");
                et_phone_num.setText(mPhone);
                et_phone_num.setSelection(mPhone.length());
            }
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }

    private void showSoftInput() {
        Observable.just(et_phone_num).delay(100, TimeUnit.MILLISECONDS)
                .subscribe(editText -> {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            acty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);
                });
    }

    /**
     * Replaces any earlier listener; with none set, a bind click does nothing.
     */
    public void setOnBindPhoneClick(clickListener clickListener) {
        this.listener = clickListener;
    }

    public void setOnGetCodeClick(clickListener clickListener) {
        this.codeListener = clickListener;
    }

    /**
     * Shared by both buttons: the first argument is the code button for get-code clicks and the
     * code field for bind clicks.
     */
    public interface clickListener {
        void clicked(TextView tv_code, TextView phone_num);
    }
}
