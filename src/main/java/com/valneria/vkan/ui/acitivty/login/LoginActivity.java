/*
 * Login screen that accepts a username and password, or a sign-in through Sina Weibo, WeChat or QQ
 * via ShareSDK, then sends the credentials to the server and closes once the server accepts them.
 * Button clicks validate input and start either an HTTP request through Http2Service or a platform
 * authorization whose callbacks arrive on this activity. The authorization result is handed to
 * mHandler, which starts the third-party login request. Every HTTP reply returns to
 * handleHttpResult keyed by its request code, where a successful login stores the user, sets
 * Constants.sLogin, optionally registers for push and finishes.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareTool;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.PathConstants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.tool.ThirdSwitchTool;
import com.valneria.vkan.comm.uitl.GsonUtils;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.login.LoginDomain;
import com.valneria.vkan.domain.logo.SwitchFunctionDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseFragmentActivity implements PlatformActionListener {

    @Bind(R.id.tv_register)
    TextView tv_register;

    @Bind(R.id.tv_forget)
    View tv_forget;

    @Bind(R.id.btn_login)
    Button btn_login;

    @Bind(R.id.btn_login_sina)
    View btn_login_sina;
    @Bind(R.id.btn_login_weixin)
    View btn_login_weixin;
    @Bind(R.id.btn_login_qq)
    View btn_login_qq;
    @Bind(R.id.ll_other_type)
    View ll_other_type;

    @Bind(R.id.et_username)
    EditText et_username;

    @Bind(R.id.et_passwd)
    EditText et_passwd;

    /**
     * Both are filled from the text fields, trimmed, on each login click. login() sends both, and
     * a successful account login saves str_username so initView can prefill it next time.
     */
    String str_username = null;
    String str_passwd = null;
    /**
     * Holds the last login reply in a field because the push registration callbacks read the user
     * id from it after handleHttpResult has returned.
     */
    private LoginDomain resultDomain;
    /**
     * Holds the platform profile from the latest successful authorization. mHandler reads it to
     * build the third-party login request, and handleHttpResult reads its source for analytics.
     */
    UserDomain userDomain;
    /**
     * Codes 21, 23 and 24 are passed to doHttp and come back as the what argument of
     * handleHttpResult. Code 22 is only a message code for mHandler and never reaches the HTTP
     * layer.
     */
    public static final int HANDLER_HTTP_LOGIN = 21;
    public static final int HANDLER_THIRTH_INFO = 22;
    public static final int HANDLER_HTTP_LOGIN_AGENCY = 23;
    private static final int HANDLER_HTTP_REGISTERXG = 24;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog still open, for example when the user returns from a
        // platform's authorization screen without a callback. If a login has already completed,
        // the screen finishes instead of being shown again.
        dismissDialog();
        if (Constants.sLogin) {
            finish();
        }
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // ShareSDK is initialised here, before initView wires up the platform buttons that call
        // authorize.
        ShareSDK.initSDK(this);
    }

    @Override
    protected boolean intentData() {
        return true;
    }

    private void registerXgToServer(String token, String id) {
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.sRegisterPushDeviceXG);
        // When the server has no push-registration action configured, the token is quietly not
        // sent.
        if (actionDomain != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("device_token", token);
            params.put("user_id", id);
            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_REGISTERXG);
        }
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void initView() {
        et_username.setText(SharedPreferencesTool.getSharedPreferences(ctx, "userName", ""));
        // Moves the cursor to the end of the prefilled name so typing continues after it.
        Selection.setSelection(et_username.getText(), et_username.getText().length());
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_username = et_username.getText().toString().trim();
                str_passwd = et_passwd.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, then empty
                // password, then length. Trimming happens first, so surrounding spaces don't
                // count. For example "abc12" has five characters and is rejected, while any
                // password of six to sixteen characters passes.
                if (TextUtils.isEmpty(str_username)) {
                    showTost("请输入您的帐号");
                } else if (TextUtils.isEmpty(str_passwd)) {
                    showTost("请输入您的密码");
                } else if (str_passwd.length() < 6 || str_passwd.length() > 16) {
                    showTost("密码为6—16位字符，不允许中文字符或空格");
                } else {
                    setUmengEvent(R.string.my_login, null);
                    login();
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ActivateUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ForgetPasswdActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // The three platform buttons differ only in the analytics event and the Platform instance.
        // The result arrives later through onComplete, onError or onCancel.
        btn_login_sina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUmengEvent(R.string.myweibo, null);
                authorize(new SinaWeibo(ctx));
            }
        });
        btn_login_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUmengEvent(R.string.myweixin, null);
                authorize(new Wechat(ctx));
            }
        });
        btn_login_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setUmengEvent(R.string.myqq, null);
                authorize(new QZone(ctx));
            }
        });
        setThirdLoginSwitch();
    }

    protected void setThirdLoginSwitch() {
        int qq_value = 0;
        int weibo_value = 0;
        int weixin_value = 0;
        String s = SharedPreferencesTool.getSharedPreferences(this, PathConstants.sSwitchFuncation, "");
        SwitchFunctionDomain function = GsonUtils.toDomain(s, SwitchFunctionDomain.class);
        if (function != null) {
            qq_value = function.qq;
            weibo_value = function.weibo;
            weixin_value = function.wechat;
        }
        // A platform button stays visible only when its bit is set in the ThirdSwitchTool flags
        // and its server switch is nonzero. For example, with the QQ bit set but qq equal to 0,
        // the QQ button is hidden.
        int is_switch_flag = ThirdSwitchTool.isAvilibleThird(ctx);
        if ((ThirdSwitchTool.FLAG_QQ & is_switch_flag) == 0 || qq_value == 0) {
            btn_login_qq.setVisibility(View.GONE);
        }
        if ((ThirdSwitchTool.FLAG_SINA & is_switch_flag) == 0 || weibo_value == 0) {
            btn_login_sina.setVisibility(View.GONE);
        }
        if ((ThirdSwitchTool.FLAG_WX & is_switch_flag) == 0 || weixin_value == 0) {
            btn_login_weixin.setVisibility(View.GONE);
        }
        // The container of the third-party buttons is hidden only when all three server switches
        // are 0. The device flags are not considered here.
        if (qq_value == 0 && weibo_value == 0 && weixin_value == 0) {
            ll_other_type.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadInitData() {

    }

    void login() {
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ACCOUNT_LOGIN);
        // Without the login action, the screen shows an error toast and closes instead of waiting
        // for a reply.
        if (actionDomain == null) {
            showTost("登录失败");
            finish();
        } else {
            // The dialog is closed in handleHttpResult when the reply arrives.
            showDialog();
            try {
                Map<String, String> params = new HashMap<>();
                params.put("username", str_username);
                params.put("password", str_passwd);
                Http2Service.doHttp(LoginDomain.class, actionDomain, params, this,
                        HANDLER_HTTP_LOGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 以第三方登录接口登录 */
    protected void loginThird(String type, String openid, String nickname, String sex, String img_url) {
        // Follows the same pattern as login(): the server action is looked up first, and the
        // screen closes when it is missing. No dialog is shown before this request, and the reply
        // returns as HANDLER_HTTP_LOGIN_AGENCY.
        ActionDomain tempActionDomain = CommDao.getInstance().getActionDomainByRel(
                RelConstants.ACCOUNT_THIRD_LOGIN);
        if (tempActionDomain == null) {
            showTost("第三方登录失败");
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);//类型（weibo—微博，qq—qq，wechat—微信)
            params.put("openid", openid);
            params.put("nickname", nickname);
            params.put("sex", sex);
            params.put("img_url", img_url);
            Http2Service.doHttp(LoginDomain.class, tempActionDomain, params, this,
                    HANDLER_HTTP_LOGIN_AGENCY);
        }
    }

    /** 第三方授权 */
    void authorize(Platform plat) {
        // An existing authorization that has a stored user id is removed first. This makes each
        // tap authorize again, so onComplete sees fresh profile data.
        if (plat.isValid()) {// 此用户已授权登录,删除授权
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                plat.removeAccount();
            }
        }
        showDialog();
        String name = plat.getName();
        // All three platforms reachable from this screen turn SSO off; SSO stays on only for any
        // other platform passed in.
        if (ShareTool.NAME_SINAWEIBO.equals(name)) {// 新浪微博是特例,要单独处理,
            plat.SSOSetting(false);
        } else if (ShareTool.NAME_QZONE.equals(name)) {// QQ空间是特例,要单独处理,
            plat.SSOSetting(false);
        } else if (ShareTool.NAME_WECHAT.equals(name)) {// 微信是特例,要单独处理,
            plat.SSOSetting(false);
        } else {
            plat.SSOSetting(true);
        }
        // This activity receives the result. showUser authorizes if needed, then fetches the user
        // profile and reports to onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.showUser(null);// 授权并获取用户信息
    }

    /** 取消授权，取消登录 */
    @Override
    public void onCancel(Platform platform, int action) {
        // Each ending callback closes the dialog opened in authorize.
        dismissDialog();
        ShareTool.showNotification(2000, "第三方授权取消", mHandler, ctx);
    }

    /** 完成授权和获取用户信息后 */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        // The platform's stored user id becomes the key later sent as openid. The type string sent
        // to the server depends on which platform name matches.
        String platformName = platform.getName();
        String token = platform.getDb().getUserId();
        dismissDialog();
        // Each branch takes the user name and icon from the platform's stored data; the map is
        // only checked for null. A platform name that matches none of the three branches gets no
        // notification and no login.
        if (platformName.equals(ShareTool.NAME_SINAWEIBO)) {// 新浪微博平台
            if (map != null) {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "weibo";
                userDomain = new UserDomain(token, type, name, head_url);
                // The login request starts from mHandler rather than here. The Handler was created
                // with the activity on the main thread, so loginThird runs on that thread.
                mHandler.sendEmptyMessage(HANDLER_THIRTH_INFO);
                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            } else {
                ShareTool.showNotification(2000, "SINA登录失败", mHandler, ctx);
            }
        } else if (platformName.equals(ShareTool.NAME_QZONE)) {// QZone平台
            if (map != null) {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "qq";
                userDomain = new UserDomain(token, type, name, head_url);
                mHandler.sendEmptyMessage(HANDLER_THIRTH_INFO);
                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            } else {
                ShareTool.showNotification(2000, "QQ登录失败", mHandler, ctx);
            }
        } else if (platformName.equals(ShareTool.NAME_WECHAT)) {// 微信平台
            if (map != null) {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "wechat";
                userDomain = new UserDomain(token, type, name, head_url);
                mHandler.sendEmptyMessage(HANDLER_THIRTH_INFO);
                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            } else {
                ShareTool.showNotification(2000, "微信登录失败", mHandler, ctx);
            }
        }
    }

    /** 授权或获取用户信息出错 */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        dismissDialog();
        ShareTool.showNotification(2000, "授权失败", mHandler, ctx);
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Every reply closes the dialog first, including failures and the push-registration reply.
        dismissDialog();
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_LOGIN:// =====账号登录
                    {
                        resultDomain = (LoginDomain) data;
                        // An api_status of 1 means the server accepted the login. Any other value
                        // shows the server's info message and keeps the screen open.
                        if (resultDomain.api_status == 1) {
                            UserDao.getUserDao().addUser(resultDomain.data.user);
                            try {
                                Account account = new Account();
                                // The account row is built from the static account and token
                                // values in Constants and is inserted or updated. A database error
                                // is only printed, and the login still completes.
                                account.setId(Constants.sAccount);
                                account.setToken(Constants.sToken);
                                OrmModelFactory.getModelDao(Account.class).saveOrUpdate(account);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            Constants.sLogin = true;
                            // Saving the name here lets initView prefill it on the next visit.
                            SharedPreferencesTool.setEditor(ctx, "userName", str_username);
                            MobclickAgent.onProfileSignIn("vk", resultDomain.data.user.id);
                            // The push account name is the user id with five zeros in front, so
                            // user id "42" registers as "0000042".
                            String id = "00000" + resultDomain.data.user.id;
                            // Push registration happens only when the notification preference is
                            // on; it defaults to true when never set.
                            boolean isSend = SharedPreferencesTool.getSharedPreferences(ctx, Constants.sIsSendNotification, true);
                            if (isSend) {
                                XGPushManager.registerPush(getApplicationContext(), id, new XGIOperateCallback() {

                                    @Override
                                    public void onSuccess(Object o, int i) {
                                        // On success, the push token from the service is sent to
                                        // the server with the user id, and that reply comes back
                                        // as HANDLER_HTTP_REGISTERXG.
                                        registerXgToServer(o.toString(), resultDomain.data.user.id);
                                    }

                                    @Override
                                    public void onFail(Object o, int i, String s) {

                                    }
                                });
                            }
                            // Posts true on the default EventBus. Only the password login posts
                            // this event; the third-party path does not.
                            EventBus.getDefault().post(true);
                            finish();
                        } else {
                            showTost(resultDomain.info);
                        }
                        break;
                    }
                case HANDLER_HTTP_LOGIN_AGENCY:// =====第三方登录
                    {
                        resultDomain = (LoginDomain) data;
                        if (resultDomain.api_status == 1) {
                            // userDomain is non-null here because loginThird is only called when
                            // it is set. Its source becomes the analytics provider name.
                            MobclickAgent.onProfileSignIn(userDomain.source, resultDomain.data.user.id);
                            UserDao.getUserDao().addUser(resultDomain.data.user);
                            Constants.sLogin = true;
                            String id = "00000" + resultDomain.data.user.id;
                            boolean isSend = SharedPreferencesTool.getSharedPreferences(ctx, Constants.sIsSendNotification, true);
                            if (isSend) {
                                XGPushManager.registerPush(getApplicationContext(), id, new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object o, int i) {
                                        registerXgToServer(o.toString(), resultDomain.data.user.id);
                                    }

                                    @Override
                                    public void onFail(Object o, int i, String s) {

                                    }
                                });
                            }
                            // Records that this session came from a third-party login. The account
                            // table and saved user name are not written on this path.
                            SharedPreferencesTool.setEditor(ctx, "LOGIN_THIRD", true);
                            finish();
                        } else {
                            showTost(resultDomain.info);
                        }
                        break;
                    }
                case HANDLER_HTTP_REGISTERXG:
                    // The reply is read into a local HttpResultDomain that hides the field of the
                    // same name. On success the server message is shown as a toast; other statuses
                    // are ignored.
                    HttpResultDomain resultDomain = (HttpResultDomain) data;
                    if (resultDomain.api_status == 1) {
                        showTost(resultDomain.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Non-OK codes from any request go to MyViewTool.checkCentreError with the raw data.
            MyViewTool.checkCentreError(ctx, errCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns HANDLER_THIRTH_INFO into the third-party login request and ignores any other message
     * code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_THIRTH_INFO:// 取得第三方用户信息
                    // A null userDomain means no profile was captured. The sex value is always
                    // sent as "0".
                    if (userDomain != null) {
                        loginThird(userDomain.source, userDomain.tokenkey, userDomain.username, "0", userDomain.head_url);
                    } else {
                        showTost("第三方验证失败");
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
