/*
 * Static helpers shared by screens: title bar wiring, sending logged-out users to
 * RegisterActivity, turning HttpService error codes into toasts and a logout, signing request
 * parameters, build flags, and routing a Uri either to the in-app web page or to the system. Login
 * checks read the UserManager singleton. toLogin and isMajiabao use App.context when they have no
 * other Context.
 */
package com.valneria.vkan.common.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.App;
import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.ui.activitys.login.RegisterActivity;
import com.valneria.vkan.ui.activitys.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 页面通用工具：标题栏、登录拦截、错误码处理、请求签名、渠道判断
 */
public class MyViewTool {

    /** 主包包名；其他包名为马甲包 */
    private static final String MAIN_PACKAGE = "com.valneria.vkan";
    /** 本包的发布渠道（与 DeviceInfoManager 上报的 channel_value 一致） */
    private static final String CHANNEL = "tencent";
    /** 签名密钥，拼在排序后的参数串之后 */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * 设置页面通用标题。布局需含 tv_title_info 与 iv_back；listener 为空时返回键关闭页面。
     */
    public static void setTitleInfo(final Activity context, String info, View.OnClickListener listener) {
        // Each view is looked up on the Activity and skipped when it is absent, so a layout
        // without a title or back button does not crash.
        TextView tvTitle = (TextView) context.findViewById(R.id.tv_title_info);
        if (tvTitle != null) {
            tvTitle.setText(info);
        }
        View ivBack = context.findViewById(R.id.iv_back);
        if (ivBack == null) {
            return;
        }
        // The back button is made visible even if the layout hides it.
        ivBack.setVisibility(View.VISIBLE);
        if (listener != null) {
            ivBack.setOnClickListener(listener);
        } else {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                }
            });
        }
    }

    /**
     * 检查登录状态；未登录时打开登录页并返回 false
     */
    public static boolean checkLoginStatus(Context ctx) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        toLogin(ctx);
        return false;
    }

    /**
     * 检查登录状态，未登录直接跳转登录页
     */
    public static boolean LoginOrToLogin(Context ctx) {
        // Delegates to checkLoginStatus with no extra behavior.
        return checkLoginStatus(ctx);
    }

    private static void toLogin(Context ctx) {
        Context context = ctx != null ? ctx : App.context;
        Intent intent = new Intent(context, RegisterActivity.class);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without the flag, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 捕获错误状态码。HTT_TOKEN_ERROR 认证失效、HTTP_BLACKLIST 账号被屏蔽：提示并退出登录；HTTP_NO_NETWORK 网络不可用；
     * 其他码有文字信息时提示该信息。
     */
    public static void checkCentreError(Context mContext, int error_code, Object obj) {
        if (mContext == null) return;
        // Only a String obj is used as the message; any other type, or null, counts as no message.
        String errorInfo = obj instanceof String ? (String) obj : null;
        switch (error_code) {
            case HttpService.HTT_TOKEN_ERROR: // 认证失效
                // The server's message is shown when present; this fixed text is used only when it
                // is empty.
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = "认证失效,请重新登录";
                }
                ToastSingle.showToast(mContext, errorInfo);
                // Clears the stored user after the toast; this method does not open the login
                // screen.
                UserManager.getInstance().clearUserDomain();
                break;
            case HttpService.HTTP_BLACKLIST: // 账号被屏蔽
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = "账号已被屏蔽，请联系客服";
                }
                ToastSingle.showToast(mContext, errorInfo);
                UserManager.getInstance().clearUserDomain();
                break;
            case HttpService.HTTP_NO_NETWORK: // 网络不可用
                ToastSingle.showToast(mContext, "当前网络不可用");
                break;
            default:
                // Codes not listed here produce no toast when there is no message.
                if (!TextUtils.isEmpty(errorInfo)) {
                    ToastSingle.showToast(mContext, errorInfo);
                }
                break;
        }
    }

    /**
     * 请求签名：参数按键排序，拼成 k=v&k=v，去掉末尾 &，接上密钥，取小写 MD5。
     * 只覆盖调用时已在 params 中的项。
     */
    public static String calculateSign(Map<String, String> params) {
        StringBuilder sign = new StringBuilder();
        // Sorts a copy of the entries, so the caller's map is never changed.
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // String.compareTo orders keys by UTF-16 code units, so uppercase keys sort before
                // lowercase ones: "B" comes before "a".
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        for (Map.Entry<String, String> entry : entries) {
            // Values are appended as they are, with no URL-encoding; a null value appends the text
            // "null".
            sign.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing &. With an empty map nothing is removed, and the sign is the MD5 of
        // SIGN_KEY alone.
        if (sign.length() > 0) {
            sign.deleteCharAt(sign.length() - 1);
        }
        sign.append(SIGN_KEY);
        // Example: {b=2, a=1} becomes "a=1&b=2" with SIGN_KEY appended directly after it, and that
        // string is hashed and lowercased.
        return MD5Tool.getMD5(sign.toString()).toLowerCase();
    }

    /**
     * 是否华为应用市场渠道包
     */
    public static boolean checkIsHuaWeiMarket() {
        // Compares the CHANNEL constant that is built into the app, so the result is the same for
        // the whole life of a build.
        return "huawei".equals(CHANNEL);
    }

    /**
     * 马甲包标记：主包 0，其他包名 1
     */
    public static int isMajiabao() {
        Context ctx = App.context;
        if (ctx == null || MAIN_PACKAGE.equals(ctx.getPackageName())) {
            return 0;
        }
        return 1;
    }

    /**
     * 打开链接：http(s) 在应用内网页打开，其他交给系统处理
     */
    public static void startActivity(Activity activity, Uri uri) {
        if (activity == null || uri == null) return;
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(activity, WebDetailActivity.class);
            intent.putExtra("url", uri.toString());
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A link that no installed app can handle is dropped without an error, instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
