package com.valneria.vkan.ui.activitys.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valneria.vkan.api.LoginApi;
import com.valneria.vkan.base.present.BasePresenterImpl;
import com.valneria.vkan.business.exception.VkanException;
import com.valneria.vkan.business.html.rx.VCommonSubscribe;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.common.uitls.VerifyCodeManager;
import com.valneria.vkan.common.uitls.VerifyCodeManagerImpl;
import com.valneria.vkan.config.Constants;
import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.valneria.vkan.pay.hwpay.HWLogin;
import com.valneria.vkan.ui.activitys.login.LoginListener;
import com.valneria.vkan.ui.activitys.login.ThirdTools;
import com.valneria.vkan.ui.activitys.login.view.RegisterView;
import com.valneria.vkan.ui.activitys.user.manager.PushFactory;
import com.valneria.vkan.ui.activitys.user.manager.PushType;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Login for UserRegisterFragment: phone number + SMS code (the code is checked by the SMS SDK,
 * then v30/UserAccount/login is called with the signed phone), WeChat (UMShare profile, then the
 * same login call as a third-party account) and Huawei ID.
 */
public class RegisterPresenter extends BasePresenterImpl<RegisterView> {

    /**
     * Seconds before another code may be requested.
     */
    private static final int COUNT = 60;

    private final VerifyCodeManager codeManager;
    private HWLogin hwLogin;

    public RegisterPresenter(RegisterView view) {
        super(view);
        codeManager = new VerifyCodeManagerImpl();
        codeManager.registerEventHandler();
    }

    /**
     * Pre-fills the number a code was last requested and verified for on this device.
     */
    public void getCurrentPhoneNum() {
        String phone = SharePresHelper.getSharedPreferences(Constants.KEY_GETCODE_PHONE, "");
        if (mView != null && !TextUtils.isEmpty(phone) && !"0".equals(phone)) {
            mView.setPhoneNum(phone);
        }
    }

    /**
     * Requests an SMS code for the entered number and counts down until a new one may be asked.
     */
    public void startGetCode() {
        final String phone = mView.getPhoneNum();
        codeManager.getCode(phone, "+86")
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer result) {
                        return result.intValue() == VerifyCodeManagerImpl.MSG_GET_CODE_SUCCESS.intValue();
                    }
                })
                .take(1)
                .flatMap(new Function<Integer, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Integer integer) {
                        return Observable.interval(0, 1, TimeUnit.SECONDS).take(COUNT + 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        mView.setGetCodeClickable(false);
                        mView.setCutDownText("获取中.");
                    }

                    @Override
                    public void onNext(Long count) {
                        if (mView != null) {
                            mView.setCutDownText((COUNT - count) + "s 后获取");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            if (e instanceof VkanException) {
                                mView.showToast(e.getMessage());
                            }
                            mView.setGetCodeClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mView != null) {
                            mView.setGetCodeClickable(true);
                        }
                    }
                });
    }

    /**
     * Checks the entered code, then logs in with the phone number.
     */
    public void loginPhone() {
        final String phone = mView.getPhoneNum();
        String code = mView.getCode();
        mView.showDialog();
        codeManager.verifyCode(phone, code)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer result) {
                        return result.intValue() == VerifyCodeManagerImpl.MSG_VERIFY_CODE_SUCCESS.intValue();
                    }
                })
                .take(1)
                .flatMap(new Function<Integer, ObservableSource<ResultDomain<LoginDomain.Content>>>() {
                    @Override
                    public ObservableSource<ResultDomain<LoginDomain.Content>> apply(Integer integer) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "mobile");
                        params.put("mobile", phone);
                        return login(params);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSubscriber("mobile"));
    }

    /**
     * WeChat profile through UMShare, then a third-party login.
     */
    public void loginWeChat() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ThirdTools().dealThirdPlatform(activity, new LoginListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(LoginInfoDomain domain) {
                loginThird("wechat", domain);
            }

            @Override
            public void onFailure(String message) {
                if (mView != null) {
                    mView.dismissDialog();
                    mView.showToast(message);
                }
            }
        });
    }

    /**
     * Huawei ID sign-in, then a third-party login.
     */
    public void loginHw() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (hwLogin == null) {
            hwLogin = new HWLogin();
        }
        hwLogin.login(activity).subscribe(new Consumer<SignInHuaweiId>() {
            @Override
            public void accept(SignInHuaweiId account) {
                LoginInfoDomain domain = new LoginInfoDomain(account.getOpenId(), account.getUnionId(),
                        account.getDisplayName(), account.getPhotoUrl(), "", "huawei");
                loginThird("huawei", domain);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (mView != null) {
                    mView.showToast(throwable.getMessage());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hwLogin != null) {
            hwLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginThird(String openType, LoginInfoDomain domain) {
        if (mView == null || domain == null) {
            return;
        }
        mView.showDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "open");
        params.put("open_type", openType);
        params.put("openid", nonNull(domain.openid));
        params.put("unionid", nonNull(domain.unionid));
        params.put("nickname", nonNull(domain.nickname));
        params.put("img_url", nonNull(domain.img_url));
        if (!TextUtils.isEmpty(domain.sex)) {
            params.put("sex", ("m".equals(domain.sex) || "男".equals(domain.sex)) ? "1" : "2");
        }
        login(params).subscribe(loginSubscriber(openType));
    }

    /**
     * Adds the device uuid and the signature, then posts v30/UserAccount/login.
     */
    private Observable<ResultDomain<LoginDomain.Content>> login(HashMap<String, String> params) {
        params.put("uuid", DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid());
        params.put("signature", MyViewTool.calculateSign(params));
        return RxUtil.request(RxUtil.createApi(LoginApi.class).login(params));
    }

    private VCommonSubscribe<ResultDomain<LoginDomain.Content>> loginSubscriber(final String loginType) {
        return new VCommonSubscribe<ResultDomain<LoginDomain.Content>>(mView) {
            @Override
            public void onNext(ResultDomain<LoginDomain.Content> result) {
                if (mView == null) {
                    return;
                }
                mView.dismissDialog();
                if (result != null && (result.api_status == 1 || result.api_status == 3) && result.data != null) {
                    LoginDomain.Content content = result.data;
                    if (!TextUtils.isEmpty(content.token)) {
                        UserManager.getInstance().setUserToken(content.token);
                    }
                    UserManager.getInstance().setUserDomain(content.user, loginType, UpUserType.TYPE_LOGIN);
                    PushFactory.create(PushType.MI).register();
                    mView.onLoginSuccess();
                } else if (result != null) {
                    mView.showToast(result.info);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (mView != null) {
                    mView.dismissDialog();
                    if (e instanceof VkanException) {
                        mView.showToast(e.getMessage());
                    }
                }
                super.onFailed(e);
            }
        };
    }

    private Activity getActivity() {
        if (mView instanceof Fragment) {
            return ((Fragment) mView).getActivity();
        }
        if (mView instanceof Activity) {
            return (Activity) mView;
        }
        return null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onDestroy() {
        codeManager.unregisterEventHandler();
        if (hwLogin != null) {
            hwLogin.onDestroy();
        }
        super.onDestroy();
    }
}
