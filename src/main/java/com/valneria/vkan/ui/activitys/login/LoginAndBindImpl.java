/*
 * Drives phone-number binding and third-party login or binding against the server. bindPhone posts
 * a mobile bind request directly. bindThird runs dealThirdPlatform, which asks the platform for
 * the user; onComplete then records the profile and open type before afterConfirmThird posts them.
 * Both kinds of request are signed by setParams and calculateSign. Their replies return through
 * handleHttpResult, keyed by request code, to the listener's onSuccess or onFailure. The listener,
 * params map and profile are instance state shared by these steps, while loginType is static.
 */
package com.valneria.vkan.ui.activitys.login;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.html.IDataCallBack;
import com.valneria.vkan.common.tool.MD5Tool;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.LoginDomain;
import com.valneria.vkan.domain.profile.LoginInfoDomain;
import com.valneria.vkan.ui.activitys.user.manager.PushFactory;
import com.valneria.vkan.ui.activitys.user.manager.PushType;
import com.valneria.vkan.ui.activitys.user.manager.UpUserType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 * 已作废
 */
@Deprecated
public class LoginAndBindImpl implements PlatformActionListener, IDataCallBack, LoginAndBind {

    /**
     * Reused for every request: setParams clears and refills this one map and returns it, so each
     * call replaces the previous request's contents.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Static, so shared by all instances; onComplete sets it to weibo, qq or wechat and setParams
     * sends it as open_type.
     */
    private static String loginType = "";

    // thirdFlag 为 true 时做三方登录，否则做绑定
    private boolean thirdFlag;
    /**
     * Filled in onComplete from the authorized platform's stored profile; setParams reads it for
     * third-party requests, so those must follow onComplete.
     */
    private LoginInfoDomain thirdDomain;
    /**
     * The latest listener passed in; failed and succeeded do nothing while it is null.
     */
    private LoginBindListener listener;
    /**
     * Request codes passed to HttpService.doHttp and returned as the what argument, letting
     * handleHttpResult tell login, phone-bind and third-party-bind replies apart.
     */
    private static final int sLoginAgency = 0x7D1;
    private static final int BIND_PHONE = 0x7D2;
    private static final int BIND_THIRD = 0x7D3;

    /**
     * Notifies onPrepare, then posts the phone number to the bind endpoint; the reply arrives in
     * handleHttpResult under BIND_PHONE.
     */
    @Override
    public void bindPhone(String phoneNum, LoginBindListener listener) {
        this.listener = listener;
        if (listener != null)
            listener.onPrepare();
        HttpService.doHttp(HttpResultDomain.class, RelConfig.getAction(Method.POST, RelConfig.BIND_ACCOUNT),
                setParams(LoginType.MOBILE, phoneNum), this, BIND_PHONE);
    }

    /**
     * Clears thirdFlag so that, after authorization, afterConfirmThird posts a bind request rather
     * than a login.
     */
    @Override
    public void bindThird(LoginType loginType, Context ctx, LoginBindListener listener) {
        this.listener = listener;
        thirdFlag = false;
        dealThirdPlatform(loginType, ctx, listener);
    }

    /**
     * thirdFlag selects the endpoint, reply class and request code together: true posts to the
     * login path expecting LoginDomain under sLoginAgency, false posts to the bind endpoint
     * expecting HttpResultDomain under BIND_THIRD.
     */
    private void afterConfirmThird() {
        ActionDomain thirdAction = RelConfig.getAction(Method.POST, thirdFlag ? "v30/UserAccount/login" : RelConfig.BIND_ACCOUNT);
        HttpService.doHttp((Class<?>) (thirdFlag ? LoginDomain.class : HttpResultDomain.class), thirdAction, setParams(), this, thirdFlag ? sLoginAgency : BIND_THIRD);
    }

    @Override
    public void handleHttpResult(int i, int what, Object o) {
        // Any status other than HTTP_OK reports the same network message, whatever the request.
        if (i == HttpService.HTTP_OK) {
            switch (what) {

                case sLoginAgency:// 三方登录
                    LoginDomain result = (LoginDomain) o;
                    if (result != null) {
                        // api_status 1 or 3 counts as success; if the reply or its data is null,
                        // neither listener callback is called.
                        if (result.api_status == 1 || result.api_status == 3) {
                            LoginDomain.Content mContent = result.data;
                            if (mContent != null) {
                                // Token and user are stored before push registration and the
                                // success callback, so the listener already sees the user as
                                // logged in.
                                UserManager.getInstance().setUserToken(mContent.token);
                                UserManager.getInstance().setUserDomain(mContent.user, UpUserType.TYPE_LOGIN);
                                PushFactory.create(PushType.MI).register();
                                succeeded(result.info);
                            }
                        } else
                            failed(result.info);
                    }
                    break;

                case BIND_PHONE:
                    HttpResultDomain bindPhone = (HttpResultDomain) o;
                    // For both bind replies only api_status 1 succeeds; a null reply fails with an
                    // empty message.
                    if (bindPhone != null && bindPhone.api_status == 1)
                        succeeded(bindPhone.info);
                    else if (bindPhone != null)
                        failed(bindPhone.info);
                    else
                        failed("");
                    break;

                case BIND_THIRD:
                    HttpResultDomain bindThird = (HttpResultDomain) o;
                    if (bindThird != null && bindThird.api_status == 1)
                        succeeded(bindThird.info);
                    else if (bindThird != null)
                        failed(bindThird.info);
                    else
                        failed("");
                    break;
            }
        } else {
            failed("您的网络似乎开小差了~");
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        failed("授权失败");
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        failed("第三方授权登录失败");
    }

    /**
     * Third-party variant: the profile comes from thirdDomain and no phone number is sent.
     */
    private HashMap<String, String> setParams() {
        return setParams(LoginType.THIRD, "");
    }


    /**
     * Third-party requests carry type open plus the profile fields, phone requests carry type
     * mobile and the number, and both add the device uuid, which is empty when no device info
     * exists. The signature is computed over all other fields and added last, so it is not part of
     * its own input.
     */
    private HashMap<String, String> setParams(LoginType loginType, String phoneNum) {
        String uuid = Constants.sDeviceDomain == null ? "" : Constants.sDeviceDomain.uuid;
        if (!params.isEmpty())
            params.clear();
        if (loginType == LoginType.THIRD) {
            params.put("open_type", LoginAndBindImpl.loginType);
            params.put("openid", thirdDomain.openid);
            params.put("nickname", thirdDomain.nickname);
            // Gender m maps to 1; anything else, null included, maps to 2.
            params.put("sex", "m".equals(thirdDomain.sex) ? "1" : "2");
            params.put("img_url", thirdDomain.img_url);
            params.put("unionid", thirdDomain.unionid);
            params.put("type", "open");
        } else {
            params.put("type", "mobile");
            params.put("mobile", phoneNum);
        }
        params.put("uuid", uuid);
        String sign = calculateSign(params);
        params.put("signature", sign);
        return params;
    }

    /**
     * Sorts entries by key, joins them as key=value pairs separated by &, appends a fixed suffix
     * and returns the lowercase MD5 hex. For example, type=mobile, mobile=123 and uuid=u sign the
     * string mobile=123&type=mobile&uuid=u followed by the suffix.
     */
    private String calculateSign(HashMap<String, String> params) {
        StringBuilder sign = new StringBuilder();

        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            // 进行排序
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });

        for (Map.Entry<String, String> map : infoIds) {
            sign.append(map.getKey()).append("=").append(map.getValue()).append("&");
        }

        // The map always holds type and uuid here, so there is a trailing & to drop before the
        // suffix.
        sign.deleteCharAt(sign.length() - 1).append("YOUR_SIGN_KEY");

        return MD5Tool.getMD5(sign.toString()).toLowerCase();
    }

    /**
     * Called by the platform after showUser succeeds. The profile is captured before branching,
     * and loginType is set before afterConfirmThird, because setParams reads both.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String platformName = platform.getName();

        String openid = platform.getDb().getUserId();
        String unionid = platform.getDb().get("unionid");
        String nickname = platform.getDb().getUserName();
        String img_url = platform.getDb().getUserIcon();
        String sex = platform.getDb().getUserGender();
        thirdDomain = new LoginInfoDomain(openid, unionid, nickname, img_url, sex);

        // A null result map fails with a platform-specific message; a platform name other than
        // these three gives no callback.
        if (platformName.equals("SinaWeibo")) {
            if (hashMap != null) {
                LoginAndBindImpl.loginType = "weibo";
                afterConfirmThird();
            } else {
                failed("SINA登录失败");
            }
        } else if (platformName.equals("QZone")) {
            if (hashMap != null) {
                LoginAndBindImpl.loginType = "qq";
                afterConfirmThird();
            } else {
                failed("QQ登录失败");
            }
        } else if (platformName.equals("Wechat")) {
            if (hashMap != null) {
                LoginAndBindImpl.loginType = "wechat";
                afterConfirmThird();
            } else {
                failed("微信登录失败");
            }
        }
    }

    /**
     * LoginFactory throws for unsupported login types, so only QQ, SINA and WE_CHAT reach the
     * platform calls below.
     */
    private void dealThirdPlatform(LoginType loginType, Context ctx, LoginBindListener listener) {
        this.listener = listener;
        if (listener != null)
            listener.onPrepare();

        ShareSDK.initSDK(ctx);

        Platform plat = LoginFactory.create(loginType, ctx.getApplicationContext());

        // A stored account with a user id is removed so authorization is asked for again instead
        // of reusing it.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                plat.removeAccount();
            }
        }

        String name = plat.getName();
        if ("SinaWeibo".equals(name)) {
            plat.SSOSetting(false);
        } else if ("QZone".equals(name)) {
            plat.SSOSetting(false);
        } else if ("Wechat".equals(name)) {
            plat.SSOSetting(false);
        } else {
            plat.SSOSetting(true);
        }
        // This object receives the outcome of showUser through onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    private void failed(String msg) {
        if (listener != null)
            listener.onFailure(msg);
    }

    private void succeeded(String msg) {
        if (listener != null)
            listener.onSuccess(msg);
    }
}
