/*
 * Maps a LoginType to a new ShareSDK platform bound to the given context.
 */
package com.valneria.vkan.ui.activitys.login;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录
 */
public class LoginFactory {

    private LoginFactory() {
    }

    /**
     * QQ yields QZone, SINA yields SinaWeibo and WE_CHAT yields Wechat; any other value, null
     * included, throws IllegalArgumentException.
     */
    public static Platform create(LoginType loginType, Context ctx) {
        Platform plat = null;
        if (loginType == LoginType.QQ) {// 注意：是QZone分享
            plat = new QZone(ctx);
        } else if (loginType == LoginType.SINA) {
            plat = new SinaWeibo(ctx);
        } else if (loginType == LoginType.WE_CHAT) {
            plat = new Wechat(ctx);
        } else {
            throw new IllegalArgumentException("type not found");
        }
        return plat;
    }
}
