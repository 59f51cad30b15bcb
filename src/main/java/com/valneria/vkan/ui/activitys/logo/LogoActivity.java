/*
 * Launch activity that places a registration fragment on first run, or the countdown fragment
 * otherwise, and meanwhile makes sure a usable user token is stored. The token chain starts from
 * the stored token and fetches one from the server by device id when none exists. It then stores
 * it, asks the server whether it is valid, and updates or clears the user record from the answer.
 * When the server rejects the token it fetches a fresh one. dealToken() supplies both fetch
 * points, and activity results are passed on to the current fragment and to the share library.
 */
package com.valneria.vkan.ui.activitys.logo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valneria.vkan.R;
import com.valneria.vkan.api.LogoApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.BaseActivity;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.DeviceInfoManager;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.config.GlobalConfig;
import com.valneria.vkan.domain.HttpResultStringDomain;
import com.valneria.vkan.domain.logo.AccountDomain;
import com.valneria.vkan.domain.logo.CheckTokenDomain;
import com.valneria.vkan.ui.activitys.login.UserRegisterFragment;
import com.valneria.vkan.ui.activitys.user.manager.PushFactory;
import com.valneria.vkan.ui.activitys.user.manager.PushType;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LogoActivity extends BaseActivity {

    /**
     * The fragment placed in fl_root, kept so activity results can be forwarded to it.
     */
    private Fragment fragment;

    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater) {
        // requestWindowFeature has to run before content is set, which is why it comes before the
        // view is inflated and returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return inflater.inflate(R.layout.activity_logo, null);
    }

    @Override
    public void initView() {
        // The preference defaults to true, so an install with no stored value shows the
        // registration fragment and marks login as shown.
        if (SharePresHelper.getSharedPreferences(getApplicationContext(), "first_app", true)) {
            fragment = UserRegisterFragment.newInstance();
            GlobalConfig.INSTANCE.setShowLogin(true);
        } else {
            fragment = AdvertFragment.newInstance();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_root, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, though the transaction is then not restored.
        transaction.commitAllowingStateLoss();
        // Push registration and the token check start right after the fragment is set, whichever
        // fragment was chosen.
        PushFactory.create(PushType.MI).register();
        getAndCheckToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on so the fragment and the share library both receive results of the activities
        // they started.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public boolean closeSwipeBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // back is ignored on this screen
    }

    private void getAndCheckToken() {
        //当前的token
        Observable.just(UserManager.getInstance().getUserToken())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String s) throws Exception {
                        // true means no token is stored, which makes dealToken request a new one.
                        return TextUtils.isEmpty(s);
                    }
                })
                .flatMap(dealToken())
                .doOnNext(new Consumer<HttpResultStringDomain>() {
                    @Override
                    public void accept(HttpResultStringDomain httpResultStringDomain) {
                        // Saved before checkToken is subscribed, so a newly fetched token is
                        // already in UserManager when the check request is made.
                        if (httpResultStringDomain != null && httpResultStringDomain.data != null) {
                            UserManager.getInstance().setUserToken(httpResultStringDomain.data.token);
                        }
                    }
                }).flatMap(new Function<HttpResultStringDomain, Observable<CheckTokenDomain>>() {
            @Override
            public Observable<CheckTokenDomain> apply(HttpResultStringDomain httpResultStringDomain) {
                return RxService.createApi(LogoApi.class).checkToken();
            }
        }).map(new Function<CheckTokenDomain, CheckTokenDomain.Data>() {
            @Override
            public CheckTokenDomain.Data apply(CheckTokenDomain checkTokenDomain) {
                return checkTokenDomain.data;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<CheckTokenDomain.Data, Boolean>() {
            @Override
            public Boolean apply(CheckTokenDomain.Data data) {
                LogHelper.e("token是否有效:" + data.valid + ":" + data.login);
                // Example: valid=1 and login=1 stores the returned user and keeps the token;
                // valid=1 and login=0 clears the user but keeps the token; any other valid value
                // clears the user and returns true so a new token is fetched.
                if (data.valid == 1) {
                    if (data.login == 1) {
                        UserManager.getInstance().setUserDomain(data.user, UpUserType.TYPE_CHECK);
                    } else {
                        UserManager.getInstance().clearUserDomain();
                    }
                    return false;
                } else {
                    UserManager.getInstance().clearUserDomain();
                    return true;
                }

            }
        }).flatMap(dealToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResultStringDomain>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain ends here with only a log line; nothing is
                        // retried and the screen carries on.
                        LogHelper.e(e.getMessage() + "LogoActivity");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResultStringDomain httpResultStringDomain) {
                        // When the token was valid, this stores the same token again. A response
                        // without data leaves the stored token unchanged.
                        if (httpResultStringDomain.data != null) {
                            UserManager.getInstance().setUserToken(httpResultStringDomain.data.token);
                        }
                    }
                });
    }

    private Function<Boolean, Observable<HttpResultStringDomain>> dealToken() {
        return new Function<Boolean, Observable<HttpResultStringDomain>>() {
            @Override
            public Observable<HttpResultStringDomain> apply(Boolean aBoolean) {
                if (aBoolean) {
                    // A new token is requested with the device UUID, on an io thread.
                    return RxService.createApi(LogoApi.class).getToken(
                            DeviceInfoManager.INSTANCE.getDeviceInfo().getUuid()).subscribeOn(Schedulers.io());
                } else {
                    // No request is made here: the stored token is wrapped in a response object so
                    // that both branches emit the same type.
                    HttpResultStringDomain domain = new HttpResultStringDomain();
                    domain.data = new AccountDomain();
                    domain.data.token = UserManager.getInstance().getUserToken();
                    return Observable.just(domain);
                }
            }
        };
    }
}
