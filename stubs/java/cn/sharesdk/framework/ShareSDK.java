/*
 * Stand-in for ShareSDK's ShareSDK entry: initSDK keeps the application context, getPlatform makes
 * the platform of that name (see Platform for what platforms do here).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Context context;

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Platform getPlatform(String name) {
        if (context == null) throw new IllegalStateException("ShareSDK.initSDK was not called");
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (QZone.NAME.equals(name)) return new QZone(context);
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        return new Named(context, name);
    }

    /** A platform with no class of its own here (e.g. "WechatMoments"). */
    private static final class Named extends Platform {
        private final String name;

        Named(Context context, String name) {
            super(context);
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
