package com.valneria.vkan.ui.activitys.login;

import android.content.Context;

/**
 * Two steps: third-party login first, then a phone number bound to that account.
 */
public interface LoginAndBind {

    /**
     * 第三方登录并绑定手机号
     * @param type 第三方类型
     * @param context 第三方登录需要一个context上下文
     * @param listener 登录结果监听
     */
    void bindThird(LoginType type, Context context, LoginBindListener listener);

    /**
     * 第三方登录后绑定手机号
     * @param phoneNum 手机号
     * @param listener 绑定结果监听
     */
    void  bindPhone(String phoneNum, LoginBindListener listener);
}
