/*
 * Fetches a WeChat user's profile through UMShareAPI and reports it to a LoginListener. The class
 * is its own UMAuthListener, so dealThirdPlatform stores the listener and then passes this as the
 * callback. onStart maps to onPrepare; onComplete builds a LoginInfoDomain tagged "wechat" from
 * the returned map and calls onSuccess; onError and onCancel both go to onFailure. Each call
 * replaces the stored listener, so callbacks from an earlier request reach the latest listener.
 */
package com.valneria.vkan.ui.activitys.login;

import android.app.Activity;

import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdTools implements UMAuthListener {

    private LoginListener listener;

    /**
     * 微信登录
     * @param activity
     * @param loginListener
     */
    public void dealThirdPlatform(Activity activity, LoginListener loginListener) {
        this.listener = loginListener;

        UMShareAPI mShareAPI = UMShareAPI.get(activity);
        mShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this);
    }

    private LoginInfoDomain thirdDomain;

    private void failed(String message) {
        if (listener != null) {
            listener.onFailure(message);
        }
    }
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (listener != null) {
            listener.onPrepare();
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        try {

            if (share_media != null) {
                share_media.name();
            }
            // These map keys come from the platform profile result, and a missing key leaves the
            // matching field null.
            String openid = map.get("openid");
            String unionid = map.get("unionid");
            String nickname = map.get("name");
            String img_url = map.get("iconurl");
            String sex = map.get("gender");
            thirdDomain = new LoginInfoDomain(openid, unionid, nickname, img_url, sex, "wechat");
            if (listener != null) {
                listener.onSuccess(thirdDomain);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        failed(throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        failed("取消" + share_media.name());
    }
}
