/*
 * Runs the main tab screen's start-up checks: an app update check when the view is a Context, an
 * HMS update check only for the Huawei market build, and a server config fetch whose Huawei login
 * switch is saved to shared preferences as "1" or "0". Each check is started independently by the
 * activity.
 */
package com.valneria.vkan.ui.activitys.tabhost.presenter;

import android.app.Activity;
import android.content.Context;

import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.business.html.rx.VkanConsumer;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.common.uitls.RxUtil;
import com.valneria.vkan.domain.ConfigDomain;
import com.valneria.vkan.domain.ResultDomain;
import com.valneria.vkan.ui.activitys.tabhost.view.MainTabView;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

import io.reactivex.Observable;

import retrofit2.http.GET;

public class MainTabPresenter extends MainBasePresenter<MainTabView> {

    public MainTabPresenter(MainTabView view) {
        super(view);
    }

    public void checkUpdate() {
        // The check is skipped when the view is not a Context, because ApkUpdate is built from
        // one; the activity passes itself, so it normally runs.
        if (mView instanceof Context) {
            new ApkUpdate((Context) mView).checkUpdate(false,"home");
        }
    }

    public void checkHuaweiUpdate(Activity mActivity) {
        if (MyViewTool.checkIsHuaWeiMarket()) {
            // The connect result is only logged; checkUpdate is called right after, without
            // waiting for it.
            HMSAgent.connect(mActivity, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    LogHelper.e("HMS connect end:" + rst);
                }
            });
            HMSAgent.checkUpdate(mActivity);
        }
    }

    /**
     * 获取华为登录开关
     */
    public void loadConfig() {
        RxUtil.requestData(RxUtil.createApi(MainTabApi.class).loadConfig()).subscribe(new VkanConsumer<ConfigDomain>() {
            @Override
            public void onNext(ConfigDomain configDomain) {
                // Any value other than 1, including 0, stores "0", so the preference always holds
                // one of two strings after a successful fetch.
                if (1 == configDomain.huawei_login) {
                    SharePresHelper.setEditor("key_login_huawei", "1");
                } else {
                    SharePresHelper.setEditor("key_login_huawei", "0");
                }
            }
        });
    }

    /**
     * Retrofit endpoint queried by loadConfig for the account switch config.
     */
    interface MainTabApi {

        @GET("V30/UserAccount/androidSwitch")
        Observable<ResultDomain<ConfigDomain>> loadConfig();

    }
}
