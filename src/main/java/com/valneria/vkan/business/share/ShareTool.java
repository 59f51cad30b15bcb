/*
 * Provides ShareSDK helpers: platform name constants, a temporary status-bar notification, a check
 * for a bound Sina Weibo account, and an authorization routine. That routine clears any stored
 * account before requesting the user's profile, and results go to the caller's listener.
 */
package com.valneria.vkan.business.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.valneria.vkan.R;

/**
 * @description: 分享能力类
 */
public class ShareTool {

    /**
     * 平台名字
     */
    public static String NAME_QQ = "QQ";
    /**
     * These strings match the platform names that ArticleShareDialog passes to
     * ShareSDK.getPlatform.
     */
    public static String NAME_SINAWEIBO = "SinaWeibo";
    public static String NAME_QZONE = "QZone";
    public static String NAME_WECHAT = "Wechat";
    public static String NAME_WECHATMOMENTS ="WechatMoments";
    public static String NAME_EMAIL ="Email";
    public static String NAME_SHORTMESSAGE ="ShortMessage";
    public static String NAME_COPY ="copylink";

    /**
     * Shows one notification under a fixed id and removes it again after cDelayTime milliseconds,
     * using the caller's handler. Any exception is caught and printed, so the caller never sees an
     * error.
     */
    public static void showNotification(long cDelayTime, String str,final Handler mHandler,Context ctx){
        try {
            Context con = ctx.getApplicationContext();
            //自定义Notification
            final NotificationManager mn = (NotificationManager) con.getSystemService("notification");
            // Because the id is fixed, a new call replaces any earlier notification instead of
            // stacking another.
            mn.cancel(165191050);//删除上一次的通知
            PendingIntent pit=PendingIntent.getActivity(con, 0, new Intent(), 0);

            Notification notification;
            Notification.Builder builder = new Notification.Builder(ctx).setSmallIcon(R.drawable.icon)//设置图标
                    .setContentTitle(ctx.getString(R.string.app_name))//设置标题
                    .setContentText(str)//消息内容
                    .setContentIntent(pit);//设置pendingintent
            notification = builder.build();

            // Assigning flags replaces any flags the builder set, leaving only auto-cancel, and
            // defaults are limited to the light.
            notification.when=System.currentTimeMillis();
            notification.defaults=Notification.DEFAULT_LIGHTS;
            notification.flags=Notification.FLAG_AUTO_CANCEL;// 点击这个通知信号的时候自动消失

            //id号要特殊
            mn.notify(165191050, notification);

            // Runs on the handler's thread after the delay, so the notification disappears even if
            // the user never taps it.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(mn!=null){
                        mn.cancel(165191050);
                    }
                }
            }, cDelayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否绑定了新浪
     *
     */
    public static boolean isBindedSina(Context mContext) {
        // Returns true only when the stored Weibo credentials are valid and include a non-empty
        // user id.
        ShareSDK.initSDK(mContext);
        Platform plat = new SinaWeibo(mContext);
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 一个通用的授权方法,设置回调
     *
     * @param plat
     * 　　　　　　　　平台
     * @param listener
     * 　　　　　　　　回调
     */
    public static void authorize(Platform plat,
                                 PlatformActionListener listener) {
        if (plat != null) {
            if (plat.isValid()) {
                String userId = plat.getDb().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    // Removing the existing account forces a fresh authorization instead of
                    // reusing stored credentials.
                    plat.removeAccount();
                }
            }
            String name = plat.getName();
            // Both branches make the same SSOSetting(false) call, so every platform is set up
            // alike.
            if("SinaWeibo".equals(name)){
                plat.SSOSetting(false);
            }else{
                plat.SSOSetting(false);
            }
            plat.setPlatformActionListener(listener);// 接口的回调。
            // showUser(null) requests the current account's user info. Results and errors arrive
            // through the listener set above.
            plat.showUser(null);
        }
    }
}
