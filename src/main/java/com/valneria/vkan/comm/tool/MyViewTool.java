/*
 * Static helpers shared by screens. They set the common title bar, react to server error codes,
 * route an ActionDomain to a screen by its rel, and guard actions behind the global
 * Constants.sLogin flag. Others mask phone numbers, size a ListView to its rows, check permissions
 * and build a device id string. checkCentreError clears sLogin on token or blacklist errors, and
 * checkLoginStatus and LoginOrToLogin then send the user to login.
 */
package com.valneria.vkan.comm.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.ui.acitivty.article.ArticleDetailActivity;
import com.valneria.vkan.ui.acitivty.home.TopicDetailActivity;
import com.valneria.vkan.ui.acitivty.login.RegisterActivity;
import com.valneria.vkan.ui.acitivty.profile.UserDetailActivity;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;
import com.valneria.vkan.ui.acitivty.vkan.VkanMainActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import org.json.JSONObject;

public class MyViewTool {

    private Intent intent;
    private AlertDialog mDialog;


    public final static int HANDLER_ORDER_ALI_PAY_RESULT = 50;
    private static int CAMERA_REQUEST_CODE = 1;
    private static int GALLERY_REQUEST_CODE = 2;
    private static int CROP_REQUEST_CODE = 3;


    /**
     * 设置页面通用标题
     */

    public static void setTitleInfo(final Activity context, String info) {
        // The activity layout must contain R.id.tv_title_info, or findViewById returns null and
        // setText throws.
        TextView ti_title = (TextView) context.findViewById(R.id.tv_title_info);
        ti_title.setText(info);
    }


    /**
     * 设置页面通用标题
     */

    public static void setTitileInfo(final Activity context, String info, View.OnClickListener listener) {
        // Delegates to setTitleInfo with the same arguments.
        setTitleInfo(context, info, listener);
    }

    public static void setTitleInfo(final Activity context, String info, View.OnClickListener listener) {
        TextView tv_title = (TextView) context.findViewById(R.id.tv_title_info);
        tv_title.setText(info);
        View iv_back = context.findViewById(R.id.iv_back);
        // The layout must also contain R.id.iv_back. With a null listener the back view simply
        // finishes the activity.
        iv_back.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_back.setOnClickListener(listener);
        } else {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                }
            });
        }
    }


    /**
     * 捕获错误状态码
     */
    public static void checkCentreError(Context mContext, int error_code, Object obj) {
        if (mContext == null) return;
        CommDao commDao = CommDao.getInstance();
        ActionDomain actionDomain;
        //错误提示
        String error_info = (String) obj;
        // obj must be a String or null. Codes HTT_TOKEN_ERROR and HTTP_BLACKLIST log the user out and delete stored
        // users. Code HTTP_NO_NETWORK always shows its own text and ignores obj.
        switch (error_code) {
            case HttpService.HTT_TOKEN_ERROR: // 认证失效
                if (TextUtils.isEmpty(error_info)) {
                    error_info = "认证失效,请重新登录";
                }
                ToastSingle.showToast(mContext, error_info);
                // Clearing sLogin and every stored user makes the next checkLoginStatus or
                // LoginOrToLogin call push the user to login.
                Constants.sLogin = false;
                UserDao.getUserDao().delAllUser();
                break;
            case HttpService.HTTP_BLACKLIST: // 账号被屏蔽
                if (TextUtils.isEmpty(error_info)) {
                    error_info = "账号已被屏蔽，请联系客服！服务热线：400-000-0000";
                }
                ToastSingle.showToast(mContext, error_info);
                Constants.sLogin = false;
                UserDao.getUserDao().delAllUser();
                break;
            case HttpService.HTTP_NO_NETWORK: // 网络不可用
                error_info = "当前网络不可用";
                ToastSingle.showToast(mContext, error_info);
                break;
            //未定义的异常
            default:
                // Only negative unlisted codes open the HTML5 error page; zero and positive ones
                // do nothing, and so does a missing error action. The code is appended to href
                // with "?" or "&" depending on whether href already has a query, e.g. "err"
                // becomes "err?error_code=-3" and "err?a=1" becomes "err?a=1&error_code=-3". The
                // object returned by getActionDomainByRel is itself changed.
                if (error_code < 0) {
                    actionDomain = commDao.getActionDomainByRel(RelConstants.HTML5_ERROR);
                    if (actionDomain != null) {
                        String href = actionDomain.href;
                        if (!TextUtils.isEmpty(href)) {
                            if (href.contains("?")) {
                                actionDomain.href += "&error_code=" + error_code;
                            } else {
                                actionDomain.href += "?error_code=" + error_code;
                            }
                        }
                        Intent intent = new Intent(mContext, WebDetailActivity.class);
                        intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                        mContext.startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * 根据 action 跳转页面
     *
     * @param actionDomain rel-->动作 ，href-->连接地址
     *
     */
    public static boolean goActivityByAction(final Activity ctx, ActionDomain actionDomain) {
        // Dispatches on actionDomain.rel. Returns true when the rel is recognised and acted on,
        // and false for null input or an unknown rel.
        boolean isHandle = false;
        if (actionDomain != null) {
            if (RelConstants.REDIRECT_BACK.equals(actionDomain.rel)) {
                ctx.finish();

            } else if (RelConstants.REDIRECT_HOME.equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, MainTabActivity.class);
                intent.putExtra(Constants.sExtraStartActivity, Constants.sExtraHome);
                ctx.startActivity(intent);

            } else if (RelConstants.REDIRECT_URL.equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, WebDetailActivity.class);
                // Only this branch also passes the page title as a separate "title" extra.
                intent.putExtra("title", actionDomain.page_title);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                ctx.startActivity(intent);
            } else if ("special.detail".equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, TopicDetailActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                ctx.startActivity(intent);
            } else if ("article.detail".equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, ArticleDetailActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                ctx.startActivity(intent);
            } else if ("magazine.detail".equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, VkanMainActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                ctx.startActivity(intent);
            } else if ("user.home".equals(actionDomain.rel)) {
                Intent intent = new Intent(ctx, UserDetailActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, actionDomain);
                String href = actionDomain.href;
                // href must be non-null and is read as everything after its first "id=", e.g.
                // "...?id=42" gives "42".
                String lastId = href.substring(href.indexOf("id=") + 3);
                intent.putExtra(Constants.sExtraUserId, lastId);
                ctx.startActivity(intent);
            } else {
                return isHandle;
            }
            isHandle = true;
        }
        return isHandle;
    }

    /**
     * 检查登录状态
     */
    public static boolean checkLoginStatus(final Context ctx) {
        // Returns false at once without waiting for the dialog; the listener given to
        // AlertDlgHelper opens RegisterActivity when clicked.
        if (!Constants.sLogin) {
            AlertDlgHelper.show(ctx, "", "登录后方可进行操作", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, RegisterActivity.class);
                    ctx.startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 检查登录状态 跳转登录
     */
    public static boolean LoginOrToLogin(final Context ctx) {
        // Unlike checkLoginStatus, goes straight to RegisterActivity without asking first.
        if (!Constants.sLogin) {
            Intent intent = new Intent(ctx, RegisterActivity.class);
            ctx.startActivity(intent);
            return false;

        }

        return true;
    }


    /**
     * 手机号隐藏中间四位
     */
    public static String mobileHidePart(String mobile) {
        // Keeps the first three characters and everything from index 7, so "13812345678" becomes
        // "138****5678". Non-empty input needs at least three characters. Null and empty input are
        // returned unchanged.
        if (!TextUtils.isEmpty(mobile)) {
            String first = mobile.substring(0, 3);
            String last = "";
            // Keeps substring(7) from throwing on input shorter than seven characters, where the
            // tail is dropped: "12345" becomes "123****".
            if (mobile.length() > 7) {
                last = mobile.substring(7);
            }
            mobile = first + "****" + last;
        }
        return mobile;
    }


    /**
     * 根据所有子项的高度设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // getView gets no convertView, so the adapter builds each row anew, and measure(0, 0)
        // measures it with unspecified width and height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider for each pair of adjacent rows: three 100px rows with a 2px divider
        // give 300 + 2 * 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 检查是否拥有指定权限
     */
    public static boolean checkPermission(Context context, String permName) {
        boolean boolReturn = false;
        // From API 23 the grant is checked through the context; earlier versions ask the package
        // manager whether the app's own package holds the permission.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED) {
                boolReturn = true;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                boolReturn = true;
            }
        }
        return boolReturn;
    }


    /**
     * 获取设备唯一标识号
     */
    public static String getDeviceInfo(Context context) {
        // Builds JSON with "mac" and "device_id". device_id falls back from the telephony id,
        // which is read only with READ_PHONE_STATE, to the Wi-Fi MAC, then to ANDROID_ID. Any
        // exception, such as a missing Wi-Fi service, returns null.
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            String mac = null;
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
