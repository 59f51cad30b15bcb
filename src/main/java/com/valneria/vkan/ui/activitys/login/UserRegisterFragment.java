/*
 * Shows the phone login and register screen and forwards user actions to a RegisterPresenter. It
 * also implements RegisterView, so the presenter can read the typed phone number and code and
 * drive the get-code button, the countdown text and what happens after login. initView wires the
 * listeners, creates the presenter and then calls it, so later clicks and callbacks assume
 * initView has run. The programmatic close button and the login-success path use the same exit
 * steps: mark first launch done, open the main tabs when hosted in LogoActivity, then finish the
 * host activity.
 */
package com.valneria.vkan.ui.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.BaseFragment;
import com.valneria.vkan.business.html.rx.VSimpleSubscribe;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.RichTextUtil;
import com.valneria.vkan.common.uitls.UIUtils;
import com.valneria.vkan.ui.activitys.login.presenter.RegisterPresenter;
import com.valneria.vkan.ui.activitys.login.view.RegisterView;
import com.valneria.vkan.ui.activitys.logo.LogoActivity;
import com.valneria.vkan.ui.activitys.tabhost.MainTabActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRegisterFragment extends BaseFragment<RegisterPresenter> implements RegisterView, View.OnClickListener {

    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_we_chat_login)
    TextView tvLoginWeChat;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_login_hw)
    View loginHw;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static UserRegisterFragment newInstance() {
        Bundle args = new Bundle();
        UserRegisterFragment fragment = new UserRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Visibility comes from the stored flag, which defaults to "1" (shown); the block below
        // can still hide the view.
        String huaweiKey = SharePresHelper.getSharedPreferences("key_login_huawei", "1");
        boolean showHuawei = "1".equals(huaweiKey);
        loginHw.setVisibility(showHuawei ? View.VISIBLE : View.GONE);


        // 只显示微信，其他隐藏
        if (!"huawei".equals("tencent")
                || !"com.valneria.vkan".contains("com.valneria.vkan")) {
        	loginHw.setVisibility(View.GONE);
        }

        initBottomLeftText();
        watchPhoneInput();
        initBottomText();
        initClearButton();
        // Listeners are set before the presenter exists, so onClick relies on initView finishing
        // before any click is delivered.
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        loginHw.setOnClickListener(this);
        tvLoginWeChat.setOnClickListener(this);

        mPresenter = new RegisterPresenter(this);
        // Runs last so the presenter is built with this fragment as its view before it is called.
        mPresenter.getCurrentPhoneNum();
    }

    private void initClearButton() {
        // Each tap on the clear icon empties the phone field, which fires the watcher in
        // watchPhoneInput and disables both buttons.
        RxView.clicks(ivClearPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VSimpleSubscribe<Object>(this) {
                    @Override
                    public void onNext(Object object) {
                        etPhoneNum.setText("");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_login_hw:
                mPresenter.loginHw();
                break;
            case R.id.tv_get_code:
                mPresenter.startGetCode();
                break;

            case R.id.tv_login:
                mPresenter.loginPhone();
                break;

            case R.id.tv_we_chat_login:
                mPresenter.loginWeChat();
                break;
        }
    }

    private void watchPhoneInput() {
        // textChanges emits the current text on subscribe, so the buttons get their first state
        // right away. Any non-empty text enables both get-code and login.
        RxTextView.textChanges(etPhoneNum).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new VSimpleSubscribe<Boolean>(this) {
            @Override
            public void onNext(Boolean enable) {
                tvGetCode.setEnabled(enable);
                tvLogin.setEnabled(enable);

                // The cast assumes the login button's background is a GradientDrawable, whose fill
                // is recoloured in place.
                GradientDrawable background = (GradientDrawable) tvLogin.getBackground();
                // Enabled gives the alpha_60_white fill with color_grey_66 text; disabled uses
                // alpha_20_white for both the fill and the text.
                background.setColor(getResources().getColor(enable ? R.color.alpha_60_white
                        : R.color.alpha_20_white));
                tvLogin.setTextColor(getResources().getColor(enable ? R.color.color_grey_66
                        : R.color.alpha_20_white));

                tvGetCode.setTextColor(getResources().getColor(enable ? R.color.color_white
                        : R.color.alpha_20_white));
            }
        });

    }

    private void initBottomLeftText() {

        // Each map is one span, drawing its "string" text in its "color"; list order is display
        // order.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("string", "登录代表你已同意");
        map1.put("color", ContextCompat.getColor(getContext(), R.color.alpha_20_white));
        list.add(map1);

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("string", "  用户协议");
        map2.put("color", ContextCompat.getColor(getContext(), R.color.rec_blue));
        list.add(map2);
        tvAgreement.setText(RichTextUtil.getSpannableStringFromList(list));
        // The whole label is the tap target, not just the agreement span.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement URL is built from the default server at tap time.
                String Url = RxService.getDefaultServer() + "v30/User/agreement";
                WebDetailActivity.Companion.startActivity(getContext(), Url);
            }
        });
    }

    @Override
    public void setPhoneNum(String myNum) {
        etPhoneNum.setText(myNum);
    }

    @Override
    public String getPhoneNum() {
        return etPhoneNum.getText().toString();
    }

    @Override
    public String getCode() {
        return etVerifyCode.getText().toString();
    }

    @Override
    public void setGetCodeClickable(boolean clickable) {
        // The label is reset only when unlocking, so while the button is locked the text set
        // through setCutDownText stays. The colour is set to white in both cases.
        tvGetCode.setClickable(clickable);
        if (clickable) {
            tvGetCode.setText(tvGetCode.getResources().getText(R.string.login_get_code));
        }
        tvGetCode.setTextColor(getResources().getColor(R.color.color_white));
    }

    @Override
    public void setCutDownText(String s) {
        tvGetCode.setText(s);
    }

    @Override
    public void onLoginSuccess() {
        // Clears the first-run flag and closes the progress dialog before leaving.
        SharePresHelper.setEditor("first_app", false);
        dismissDialog();
        FragmentActivity activity = getActivity();
        if (activity instanceof LogoActivity) {
            MainTabActivity.start(activity);
        }
        activity.finish();
    }

    /**
     * Same exit as onLoginSuccess, without the flag and the dialog.
     */
    private void close() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LogoActivity) {
            MainTabActivity.start(activity);
        }
        activity.finish();
    }

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_register, null);
    }

    private void closeActivity() {
        // On API 21 and up, finishAfterTransition lets a running shared-element return transition
        // play before the activity finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().finishAfterTransition();
        } else {
            getActivity().finish();
        }
    }

    private void initBottomText() {
        // The cast requires loginHw to sit directly in a RelativeLayout; the same params object is
        // edited and reapplied at the end of this method.
        RelativeLayout.LayoutParams qqParams = (RelativeLayout.LayoutParams) loginHw.getLayoutParams();
        ImageView iv = new ImageView(getContext());
        // Close icon: aligned to the right with an 11dp margin, spanning the title's height
        // through matching top and bottom rules, with 5dp padding to enlarge the touch area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = UIUtils.dp2px(getContext(), 11);
        int padding = UIUtils.dp2px(getContext(), 5);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_title);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_title);
        iv.setPadding(padding, padding, padding, padding);
        iv.setImageResource(R.drawable.iv_login_close);
        iv.setLayoutParams(layoutParams);
        rlRoot.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
                // When hosted in LogoActivity the main tabs are opened, and first_app is cleared
                // as it is on a successful login.
                Activity activity = getActivity();
                if (activity instanceof LogoActivity) {
                    MainTabActivity.start(getActivity());
                }
                SharePresHelper.setEditor("first_app", false);
                closeActivity();

            }
        });
        // Moves the second login option to the right edge of its parent.
        qqParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loginHw.setLayoutParams(qqParams);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the presenter after the base class has seen it.
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
