/*
 * Application subclass that sets up process-wide services once at startup. It first stores itself
 * in a static field for global access. It then creates the database singleton, the analytics and
 * share SDKs, push registration (main process only), a shared OkHttp client with a disk cache,
 * permissions, the night-mode default and the download manager. Later steps rely on that static
 * field being set first. The Huawei agent is started and destroyed only when the Huawei-market
 * check passes.
 */
package com.valneria.vkan;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.db.GreenDaoManager;
import com.valneria.vkan.permission.PermissionManager;
import com.valneria.vkan.ui.widgets.rxdownload.RxDownload;
import com.huawei.android.hms.agent.HMSAgent;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class App extends Application {
    /**
     * Assigned at the start of onCreate, so it is null until the Application has been created.
     */
    public static App context;

    // 小米推送的 app_id 与 app_key
    private static final String APP_ID = "MIPUSH_APP_ID_PLACEHOLDER";
    private static final String APP_KEY = "MIPUSH_APP_KEY_PLACEHOLDER";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files here, before onCreate, so classes outside the primary
        // dex can load during startup.
        MultiDex.install(this);
    }

    public static App getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before everything else because setNightMode reads App.context, and any getAppContext
        // caller during the steps below needs it.
        context = this;
        if (MyViewTool.checkIsHuaWeiMarket()) {
            HMSAgent.init(this);//华为请求接口
        }
        //初始化数据库
        GreenDaoManager.getInstance();

        UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMShareAPI.get(this);
        {
            PlatformConfig.setWeixin("WEIXIN_APP_ID_PLACEHOLDER", "WEIXIN_APP_SECRET_PLACEHOLDER");
            PlatformConfig.setQQZone("QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");
            PlatformConfig.setSinaWeibo("SINA_APP_KEY_PLACEHOLDER", "SINA_APP_SECRET_PLACEHOLDER", "http://sns.whalecloud.com/sina2/callback");
        }
        //初始化MobSDK
        MobSDK.init(this);

        // 只在主进程中初始化push推送服务
        if (shouldInit()) {
            // Runs only when shouldInit confirms this is the main process, so other processes of
            // the app do not register push again.
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
        //OKHTTP初始化
        File cacheFile = new File(PathConfig.ROOT_PATH, "httpCache");
        // The disk cache under httpCache is capped at 1024 * 1024 * 50 = 52,428,800 bytes (50
        // MiB). The connect and read timeouts below are 120000 ms, two minutes each.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .connectTimeout(120000L, TimeUnit.MILLISECONDS)
                .readTimeout(120000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .cache(cache)
                .build();
        //初始化OkHttpUtils
        OkHttpUtils.initClient(okHttpClient);
        //权限
        PermissionManager.init(this);
        //夜间模式
        setNightMode();
        // Allows one active download at a time, up to 10 retries and at most 2 download threads.
        RxDownload.getInstance(this)
                //同时下载的个数
                .maxDownloadNumber(1)
                //重试次数
                .maxRetryCount(10)
                //最大下载线程数
                .maxThread(2);
    }

    /**
     * 夜间模式
     */
    private void setNightMode() {
        boolean night = SharePresHelper.getSharedPreferences(App.context, "night_mode", false);
        // The night_mode preference defaults to false, so with nothing stored the app starts in
        // day mode.
        if (night) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Returns true only if a running process has this process id and is named exactly after the
     * package, which is the default name of the main process. A null process list counts as not
     * main.
     */
    private boolean shouldInit() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        try {
            // Uses the same market check as onCreate, so destroy is only called after a matching
            // init.
            if (MyViewTool.checkIsHuaWeiMarket()) {
                HMSAgent.destroy();
            }
        } catch (Exception e) {
        }
    }
}
