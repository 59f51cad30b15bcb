/*
 * Drives phone binding. getCode checks the typed number, asks the verify-code manager to send a
 * code and, on success, runs a 60-second countdown on the button. bindAccount checks the entered
 * code and, only after a success result, builds a signed bind request that the caller subscribes
 * to. bindThird posts a signed third-party bind and routes the reply to the shared subscribe
 * handler. The code manager's event handler is registered in the constructor and unregistered in
 * onDestroy, so those two calls bracket every use of it.
 */
package com.valneria.vkan.ui.activitys.login;

import android.text.TextUtils;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.exception.VkanException;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.StringTool;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.VerifyCodeManager;
import com.valneria.vkan.common.uitls.VerifyCodeManagerImpl;
import com.valneria.vkan.domain.BindDomainData;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.valneria.vkan.event.BindEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BindPhonePresenter extends BasePresenterImpl<BindPhoneView>{
    /**
     * Countdown length in seconds, and also the tick value at which takeUntil stops the timer.
     */
    private static final int COUNT = 60;
    private VerifyCodeManager codeManager;


    public BindPhonePresenter(BindPhoneView view) {
        super(view);
        codeManager = new VerifyCodeManagerImpl();
        codeManager.registerEventHandler();
    }

    public void getCode(final TextView getCodeView, final TextView tvNumView) {
        Observable.just(tvNumView.getText().toString()).filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String phoneNum) throws Exception {
                boolean phoneNumEmpty = TextUtils.isEmpty(phoneNum);
                // Empty input skips the pattern check. A rejected number shows a toast and filters
                // the stream to nothing, so the observer completes and the button is reset at
                // once.
                boolean phoneNumValid = !phoneNumEmpty && StringTool.matePhoneNumber(phoneNum);
                if (!phoneNumValid) {
                    mView.showToast("请输入正确的手机号");
                }
                return phoneNumValid;
            }
        }).flatMap(new Function<String, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(@NonNull String s) throws Exception {
                // The country code is fixed to +86. Any result other than the get-code success
                // value is dropped, so no countdown starts for it.
                return codeManager.getCode(s, "+86").filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer integer) throws Exception {
                        return integer.intValue() == VerifyCodeManagerImpl.MSG_GET_CODE_SUCCESS.intValue();
                    }
                });
            }
        }).flatMap(new Function<Integer, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(@NonNull Integer aInteger) throws Exception {
                // Ticks 0, 1, 2, … with the first emitted at once, so the label starts at the full
                // count.
                return Observable.interval(0
                        , 1
                        , TimeUnit.SECONDS);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        return aLong == COUNT;
                    }
                })
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the disposable to the view lets it stop the countdown when the
                        // view goes away. The button is locked before any network work starts.
                        mView.addDisposable(d);
                        getCodeView.setClickable(false);
                        getCodeView.setText("获取中.");
                    }

                    @Override
                    public void onNext(Long count) {
                        // Tick 0 shows "60s", tick 15 shows "45s".
                        getCodeView.setText(COUNT - count + "s 后获取");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only VkanException messages are shown as a toast; every other error
                        // still unlocks and resets the button.
                        if (e instanceof VkanException) {
                            mView.showToast(e.getMessage());
                        }
                        getCodeView.setClickable(true);
                        getCodeView.setText(getCodeView.getResources().getText(R.string.login_get_code));
                    }

                    @Override
                    public void onComplete() {
                        getCodeView.setClickable(true);
                        getCodeView.setText(getCodeView.getResources().getText(R.string.login_get_code));
                    }
                });
    }

    /**
     * This field initializer runs after super(view) returns, so it sees mView as the superclass
     * constructor left it. bindThird feeds its results here.
     */
    public VCommonSubscribe<ResultDomain<BindDomainData>> subscribe = new VCommonSubscribe<ResultDomain<BindDomainData>>(mView) {
        @Override
        public void onNext(ResultDomain<BindDomainData> data) {
            mView.dismissDialog();
            // api_status 1 means success: the view is updated and a BindEvent is posted on the
            // default EventBus. Any other status shows the server's info text. A null result only
            // dismisses the dialog.
            if (data != null && data.api_status == 1) {
                mView.updateUi(data.data);
                BindEvent event = new BindEvent(35);
                EventBus.getDefault().post(event);
            } else if (data != null) {
                mView.showToast(data.info);
            }
        }

        @Override
        public void onFailed(Throwable e) {
            if (e instanceof VkanException) {
                mView.showToast(e.getMessage());
            }
            // Shows the toast first, then lets the base handler do its own failure work.
            super.onFailed(e);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in the constructor.
        if (codeManager != null) {
            codeManager.unregisterEventHandler();
        }
    }

    /**
     * Both methods hit the same endpoint. bindAccount sends three named form fields, while
     * bindThird sends whatever map it is given.
     */
    interface BindPhone {
        @POST("V30/User/bindAccount")
        @FormUrlEncoded
        Observable<ResultDomain<BindDomainData>> bindAccount(@Field("mobile") String mobile
                , @Field("type") String type
                , @Field("signature") String signature);

        @FormUrlEncoded
        @POST("V30/User/bindAccount")
        Observable<ResultDomain<BindDomainData>> bindThird(@FieldMap HashMap<String, String> params);
    }

    public Observable<ResultDomain<BindDomainData>> bindAccount(final TextView code, final TextView tvNumView) {
        // Checks the phone number and the typed code together. Non-success results are filtered
        // out, so no bind request is made for them.
        Observable<Integer> observable = codeManager.verifyCode(tvNumView.getText().toString()
                , code.getText().toString())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@NonNull Integer integer) throws Exception {
                        return integer.intValue() == VerifyCodeManagerImpl.MSG_VERIFY_CODE_SUCCESS.intValue();
                    }
                });
        return observable.flatMap(new Function<Integer, Observable<ResultDomain<BindDomainData>>>() {
            @Override
            public Observable<ResultDomain<BindDomainData>> apply(@NonNull Integer integer) throws Exception {
                // The signature is computed over mobile, type and uuid, while the form itself
                // carries only mobile, type and the signature.
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", tvNumView.getText().toString());
                params.put("type", "mobile");
                params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());

                return RxUtil.request(RxUtil.createApi(BindPhone.class)
                        .bindAccount(tvNumView.getText().toString()
                                , "mobile"
                                , MyViewTool.calculateSign(params)));
            }
        });
    }

    /**
     * Subscribes at once with the shared subscribe field, so results reach the view through
     * updateUi or a toast.
     */
    public void bindThird(LoginInfoDomain domain) {
        HashMap<String, String> params = new HashMap<>();
        params.put("img_url", domain.img_url);
        params.put("nickname", domain.nickname);
        params.put("openid", domain.openid);
        params.put("type", "open");
        params.put("unionid", domain.unionid);
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        // The argument is evaluated before the put, so the signature covers the other six entries
        // and not itself.
        params.put("signature", MyViewTool.calculateSign(params));

        RxUtil.request(RxUtil.createApi(BindPhone.class)
                .bindThird(params)
        ).subscribe(subscribe);
    }
}
