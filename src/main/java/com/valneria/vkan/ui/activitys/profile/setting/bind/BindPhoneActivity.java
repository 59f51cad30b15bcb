/*
 * Binds a phone number: the user types a number, requests an SMS code, enters it and taps bind.
 * All input handling consists of Rx subscriptions created in onResume and collected in one
 * CompositeDisposable, which onPause clears, so listeners live only while the screen is in front.
 * VerifyCodeManager sends and checks the code. Once the check emits, LoginAndBindImpl.bindPhone
 * submits the number, and success closes the screen with RESULT_OK and a boolean under
 * extra_data_vkan.
 */
package com.valneria.vkan.ui.activitys.profile.setting.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.VerifyCodeManager;
import com.valneria.vkan.common.uitls.VerifyCodeManagerImpl;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.BindDomain;
import com.valneria.vkan.ui.activitys.login.LoginAndBindImpl;
import com.valneria.vkan.ui.activitys.login.LoginBindListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Describe:绑定手机号
 */

public class BindPhoneActivity extends BaseSwipeBackActivity {
    /**
     * Request code shared by both start methods, so callers can match the result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE =  201;
    /**
     * Intent key for the boolean passed by start and startFromFragment.
     */
    private static String FORCE_FLAG = "flag";
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Created in onCreate before the base class runs, so it is ready when onResume builds the
     * subscriptions.
     */
    private VerifyCodeManager codeManager;

    /**
     * Countdown length in seconds between code requests.
     */
    private final static int COUNT = 60;

    /**
     * Holds every subscription made in onResume. clear in onPause disposes them but keeps the
     * container usable for the next resume.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Created lazily on the first successful code check and reused for later bind attempts.
     */
    private LoginAndBindImpl tool;
    private boolean flag;

    public static void start(Activity activity,boolean flag){
        Intent starter = new Intent(activity, BindPhoneActivity.class);
        starter.putExtra(FORCE_FLAG,flag);
        // startActivityForResult makes the caller's onActivityResult fire when this screen
        // finishes.
        activity.startActivityForResult(starter,REQUEST_CODE);
    }
    public static void startFromFragment(Fragment fragment,boolean flag){
        Intent starter = new Intent(fragment.getActivity(), BindPhoneActivity.class);
        starter.putExtra(FORCE_FLAG,flag);
        // Starting from the fragment routes the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(starter,REQUEST_CODE);
    }
    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    private void initTitle() {
        MyViewTool.setTitleInfo(this, "绑定手机号", null);
    }

    @Override
    protected void initView() {
        initTitle();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three subscriptions are rebuilt on each resume because onPause clears them. Without
        // this, the buttons would stop reacting after the user returns to the screen.
        setGetCodeEnable();
        clickGetCod();
        setBindClick();
    }

    /**
     * 点击绑定手机号
     */
    private void setBindClick() {
        // throttleLast emits only the last click in each 300 ms window, so a quick double tap
        // starts one check.
        Disposable subscribe = RxView.clicks(tvBindMobile)
                .throttleLast(300,TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // The phone and code are read at click time and checked first. bindPhone
                        // is called only from onNext, after the check emits.
                        codeManager.verifyCode(getPhoneNum(),getVerifyCode())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The button stays unclickable while the check runs, and
                                        // becomes clickable again in onNext or onError.
                                        tvBindMobile.setClickable(false);
                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        if(tool == null){
                                            tool = new LoginAndBindImpl();
                                        }
                                        // The bind result goes to this anonymous listener, not to
                                        // the activity. Success finishes the screen at once
                                        // without a toast; failure shows the message.
                                        tool.bindPhone(getPhoneNum(), new LoginBindListener() {
                                            @Override
                                            public void onPrepare() {
                                                showDialog();
                                            }

                                            @Override
                                            public void onSuccess(String msg) {
                                                dismissDialog();

                                                closeActivity(true);

                                            }

                                            @Override
                                            public void onFailure(String msg) {
                                                dismissDialog();
                                                showToast(msg);
                                            }
                                        });
                                        // Clickability is restored as soon as bindPhone returns.
                                        tvBindMobile.setClickable(true);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // Only IllegalArgumentException messages reach the user.
                                        // Other errors just close the dialog and re-enable the
                                        // button.
                                        if(throwable instanceof IllegalArgumentException) {
                                            showToast(throwable.getMessage());
                                        }
                                        dismissDialog();
                                        tvBindMobile.setClickable(true);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
        disposable.add(subscribe);
    }

    /**
     * 关闭窗口
     * @param force 返回给上一级页面的结果
     */
    private void closeActivity(boolean force) {
        Intent intent = new Intent();
        // BindActivity reloads on any result, whatever this value is.
        intent.putExtra("extra_data_vkan",force);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 获取输入的手机号
     */
    public String getPhoneNum(){
        // Returns the raw text with no trimming; it may be empty.
        return  etPhoneNum.getText().toString();
    }

    /**
     * 获取输入的验证码
     */
    private String getVerifyCode(){
        return etVerifyCode.getText().toString();
    }

    /**
     * 点击获取验证码
     */
    private void clickGetCod(){
        Disposable subscribe = RxView.clicks(tvGetCode)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {

                        // Blocks repeat taps at once. Clickability returns when the countdown
                        // reaches 0 or when the code request fails.
                        tvGetCode.setClickable(false);

                        // interval(0, 1 s) fires immediately and then every second. take(COUNT +
                        // 1) keeps 61 ticks, 0 to 60, and map turns them into 60 down to 0; tick
                        // 15, for example, shows 45s.
                        Disposable countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .take(COUNT+1)
                                .map(new Function<Long, Integer>() {
                                    @Override
                                    public Integer apply(@NonNull Long aLong) throws Exception {
                                        return COUNT - aLong.intValue();
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(@NonNull Integer integer) throws Exception {
                                        // Every tick, including 0, first writes the seconds label.
                                        // At 0 the label is replaced with the default text only if
                                        // the button was disabled.
                                        tvGetCode.setText(integer + "s 后获取");
                                        tvGetCode.setText(integer + "s 后获取");
                                        // While seconds remain, the button is disabled and greyed.
                                        // The isEnabled guard means the color is set only on the
                                        // first such tick.
                                        if (integer > 0) {
                                            if (tvGetCode.isEnabled()) {
                                                tvGetCode.setEnabled(false);
                                                tvGetCode.setTextColor(tvGetCode.getResources().getColor(R.color.rec_gray_dc));
                                            }
                                        } else {
                                            // At 0 the button becomes clickable again and, if
                                            // disabled, gets back its dark color and default
                                            // label.
                                            tvGetCode.setClickable(true);
                                            if (!tvGetCode.isEnabled()) {
                                                tvGetCode.setTextColor(tvGetCode.getResources().getColor(R.color.rec_black_28));
                                                tvGetCode.setEnabled(true);
                                                tvGetCode.setText(tvGetCode.getResources().getText(R.string.login_get_code));
                                            }
                                        }
                                    }
                                });
                        // Added to the shared container so that onPause stops the countdown.
                        // onPause then resets the label and clickability itself.
                        disposable.add(countdown);
                        // The countdown starts before the request so the button locks immediately.
                        // The number is sent with country code +86, and the request's result is
                        // used only on error.
                        codeManager.getCode(getPhoneNum(), "+86").observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Integer integer) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // As with the bind check, only IllegalArgumentException messages
                                // are shown; other errors are printed.
                                if(e instanceof IllegalArgumentException) {
                                    ToastSingle.showToast(tvGetCode.getContext(), e.getMessage());
                                }else{
                                    e.printStackTrace();
                                }
                                // A failed request restores the button right away so the user can
                                // retry.
                                tvGetCode.setClickable(true);
                                if (!tvGetCode.isEnabled()) {
                                    tvGetCode.setTextColor(tvGetCode.getResources().getColor(R.color.rec_black_28));
                                    tvGetCode.setEnabled(true);
                                    tvGetCode.setText(tvGetCode.getResources().getText(R.string.login_get_code));
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                    }
                });
        disposable.add(subscribe);

    }

    /**
     * 设置获取验证码的按钮是否可以点击
     */
    private void setGetCodeEnable(){
        // textChanges emits the current text on subscribe and again on every change, so the
        // buttons get their state as soon as the screen resumes.
        Disposable subscribe = RxTextView.textChanges(etPhoneNum)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) {
                        return !TextUtils.isEmpty(charSequence);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // A non-empty number enables both buttons and turns the bind button
                        // yellow. An empty one disables them and turns it grey. No format check
                        // happens here.
                        tvGetCode.setEnabled(aBoolean);
                        tvBindMobile.setEnabled(aBoolean);
                        tvBindMobile.setBackgroundColor(getResources().getColor(aBoolean?R.color.yellow_fca:R.color.rec_gray_dc));
                    }
                });
        disposable.add(subscribe);
    }

    @Override
    protected void loadInitData() {
        ActionDomain action;
        action = RelConfig.getAction(Method.GET, "v30/UserAccount/bindList");
        // Sends the same bindList request as BindActivity. handleHttpResult here ignores every
        // response.
        HttpService.doHttp(BindDomain.class, action, this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    protected void setUI() {

    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The manager is created and its handler registered before super.onCreate, so both are
        // ready for the subscriptions made in onResume.
        if (codeManager == null) {
            codeManager = new VerifyCodeManagerImpl();
        }
        // 注册事件回调
        codeManager.registerEventHandler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(disposable != null){
            // Clearing disposes every subscription, including a running countdown and a pending
            // code check, so no callback touches the views while the screen is in the background.
            disposable.clear();
        }
        // With the countdown stopped, the label, color and clickability are reset here. The
        // enabled state is left for setGetCodeEnable to set again on resume.
        tvGetCode.setTextColor(tvGetCode.getResources().getColor(R.color.rec_black_28));
        tvGetCode.setText(tvGetCode.getResources().getText(R.string.login_get_code));
        tvGetCode.setClickable(true);
        // The handler is unregistered on every pause, while registration happens only in onCreate.
        if (codeManager != null) {
            codeManager.unregisterEventHandler();
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

}
