/*
 * Screen where the user enters a phone number and a verification code to bind the account. The
 * bind button stays enabled only while both fields have text, driven by combined RxBinding text
 * streams. Clicks go to BindPhonePresenter, which reads the fields, runs the code countdown
 * through setGetCodeClickable and setCutDownText, and reports success through updateUi. On success
 * the activity returns result 101 with a boolean extra and finishes.
 */
package com.valneria.vkan.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.domain.BindDomainData;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class BindActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneView {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    /**
     * Request code used only by startFromFragment, so the calling fragment can match the reply in
     * its result callback.
     */
    public static final int REQUEST_CODE = 1023;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_bind_p, null);
    }

    @Override
    public void initView() {
        // The presenter is created here, before the listeners that call it are set.
        mPresenter = new BindPhonePresenter(this);
        setBaseTitleInfo("绑定手机号", this);
        tvBindMobile.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        InitialValueObservable<CharSequence> code = RxTextView.textChanges(etVerifyCode);
        InitialValueObservable<CharSequence> phoneNum = RxTextView.textChanges(etPhoneNum);

        // combineLatest emits once both streams have a value, and textChanges emits the current
        // text as soon as it is subscribed, so the button state is set immediately. For example,
        // code "12" with an empty phone gives false.
        Observable.combineLatest(code, phoneNum, new BiFunction<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence charSequence, @NonNull CharSequence charSequence2) throws Exception {
                return !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence2);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                tvBindMobile.setEnabled(aBoolean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class's own click handling still applies before
        // the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                mPresenter.getCode(tvGetCode, etPhoneNum);
                break;
            case R.id.tv_bind_mobile:
                mPresenter.bindAccount(etVerifyCode, etPhoneNum).subscribe(mPresenter.subscribe);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the screen without asking for a result, so this caller never sees the 101 reply.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, BindActivity.class);
        activity.startActivity(starter);
    }

    /**
     * Uses the fragment's startActivityForResult, so the reply tagged with REQUEST_CODE reaches
     * that fragment's result callback.
     */
    public static void startFromFragment(Fragment fragment){
        Intent starter = new Intent(fragment.getContext(), BindActivity.class);
        fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * Returns the raw field text, untrimmed; an empty field gives an empty string.
     */
    public String getPhoneNum() {
        return etPhoneNum.getText().toString();
    }

    /**
     * Enabling restores the default get-code label. Disabling leaves the text alone so
     * setCutDownText can show the countdown, for example "59", until the next enable.
     */
    public void setGetCodeClickable(boolean clickable) {
        if (clickable) {
            tvGetCode.setText(tvGetCode.getResources().getText(R.string.login_get_code));
        }
        tvGetCode.setClickable(clickable);
    }

    public void setCutDownText(String s) {
        tvGetCode.setText(s);
    }

    /**
     * The presenter calls this once the bind reply has api_status 1.
     */
    @Override
    public void updateUi(BindDomainData data) {
        bindSuccess();
    }

    public void bindSuccess() {
        Intent intent = new Intent();
        intent.putExtra("extra_data_vkan", true);
        // Callers must check for result code 101, not Activity.RESULT_OK (-1), and read the extra
        // "extra_data_vkan" as true.
        setResult(101, intent);
        finish();
    }

    public void bingFailed() {

    }

    public String getCode() {
        return etVerifyCode.getText().toString();
    }

}
