/*
 * Signs a user in with an account name and password. The click handler on the login text checks
 * the input, login posts it through HttpService, and handleHttpResult receives the reply under a
 * request code. A successful login stores the user and the account, marks the app as logged in and
 * remembers the account name. When notifications are enabled, it also registers for push and
 * reports the push token in a second request. It then either tells the parent through the listener
 * or closes the hosting activity.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.GrowingUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.LoginDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment {
    private String username;
    private String password;

    @Bind(R.id.et_phone_number)
    EditText et_phone_number;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_forget_password)
    TextView tv_forget_password;
    /**
     * Optional callback set by setNotifyUpdateListener; when it is null, a successful login
     * finishes the activity instead.
     */
    private notifyParaentUpdateListener update;

    /**
     * Attaches an empty argument bundle, since the fragment takes no parameters.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_login, null);
        return rootView;
    }

    @Override
    protected void initUI() {
        initListener();
    }

    private void initListener() {
        // Pre-fills the account field with the name saved under "userName" after the last
        // successful login, empty if none, and puts the cursor at its end.
        et_phone_number.setText(SharePresHelper.getSharedPreferences(ctx, "userName", ""));
        Selection.setSelection(et_phone_number.getText(), et_phone_number.getText().length());
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ForgetCipherActivity.class);
                startActivity(intent);
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = et_phone_number.getText().toString().trim();
                password = et_password.getText().toString().trim();
                // Checks run in order: empty account, then empty password, then length, and only
                // the first failing one shows a prompt. Values are trimmed first, so an all-space
                // entry counts as empty.
                if (TextUtils.isEmpty(username)) {
                    showTost("\u8bf7\u8f93\u5165\u60a8\u7684\u5e10\u53f7");
                } else if (TextUtils.isEmpty(password)) {
                    showTost("\u8bf7\u8f93\u5165\u60a8\u7684\u5bc6\u7801");
                } else {
                    // Length is measured after trimming and must be 6 to 16 inclusive, so a 5- or
                    // 17-character password is rejected without a request.
                    if (password.length() < 6 || password.length() > 16) {
                        showTost("\u5bc6\u7801\u4e3a6\u201416\u4f4d\u5b57\u7b26\uff0c\u4e0d\u5141\u8bb8\u4e2d\u6587\u5b57\u7b26\u6216\u7a7a\u683c");
                    } else {
                        setUmengEvent(R.string.my_login, null);
                        login();
                    }
                }
            }
        });
    }

    private void login() {
        // If no action is configured for this endpoint, a prompt is shown and no dialog or request
        // is started.
        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_LOGIN);
        if (actionDomain == null) {
            showTost("\u767b\u5f55\u5931\u8d25");
        } else {
            // The progress dialog opened here is closed at the start of handleHttpResult, whatever
            // the response code.
            showDialog();
            Map<String, String> params = null;
            try {
                params = new HashMap<String, String>();
                params.put("username", username);
                params.put("password", password);
                // The HANDLER_HTTP_LOGIN tag routes the reply, parsed as LoginDomain, to the
                // matching branch of handleHttpResult.
                HttpService.doHttp(LoginDomain.class, actionDomain, params, this, HANDLER_HTTP_LOGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ignores null or empty text, so an empty server info message shows nothing.
     */
    public void showTost(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastSingle.showToast(ctx, content);
        }
    }

    @Override
    protected void setUI() {

    }

    private LoginDomain resultDomain;

    /**
     * Request codes passed to HttpService and matched in handleHttpResult to tell the login reply
     * from the push-registration reply.
     */
    private static final int HANDLER_HTTP_LOGIN = 1001;
    private static final int HANDLER_HTTP_REGISTERXG = 1002;

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        dismissDialog();
        // Any non-OK response code, for either request, is handed to MyViewTool.checkCentreError.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_LOGIN:
                    resultDomain = (LoginDomain) data;
                    // An api_status of 1 marks success; any other value shows the server's info
                    // text.
                    if (resultDomain.api_status == 1) {
                        UserDomain mUser = resultDomain.data.user;
                        UserDao.getUserDao().addUser(mUser);
                        try {
                            // The Account id and token are read from Constants.sAccount and
                            // Constants.sToken. A SQLException from saveOrUpdate is only printed,
                            // and the login flow continues.
                            Account account = new Account();
                            account.setId(Constants.sAccount);
                            account.setToken(Constants.sToken);
                            OrmModelFactory.getModelDao(Account.class).saveOrUpdate(account);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        Constants.sLogin = true;
                        GrowingUtils.setUserLogin(mUser.id, mUser.nickname);
                        // The trimmed account name is saved only after a successful login, and
                        // initListener pre-fills it on the next visit.
                        SharePresHelper.setEditor(ctx, "userName", username);
                        MobclickAgent.onProfileSignIn("vk", mUser.id);
                        final String id = "00000" + mUser.id;
                        // Push registration happens only when the notification preference is true,
                        // which is the default when it was never set. On success the push callback
                        // passes the device token to registerXgToServer.
                        if ((Boolean) SharePresHelper.getSharedPreferences(ctx, Constants.sIsSendNotification, true)) {
                            XGPushManager.registerPush(getActivity().getApplicationContext(),
                                    id,
                                    new XGIOperateCallback() {
                                        @Override
                                        public void onSuccess(Object data, int flag) {
                                            registerXgToServer(data.toString(), mUser.id);
                                        }

                                        @Override
                                        public void onFail(Object data, int errCode,
                                                           String msg) {

                                        }
                                    });
                        }
                        // Posts a Boolean true on the default EventBus for any subscribers to that
                        // type.
                        EventBus.getDefault().post(true);
                        if (update != null) {
                            update.notifyUpdate();
                        } else {
                            getActivity().finish();
                        }
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                case HANDLER_HTTP_REGISTERXG:
                    // This local variable shadows the LoginDomain field within this case; a
                    // success here only shows the server's info text.
                    HttpResultDomain resultDomain = (HttpResultDomain) data;
                    if (resultDomain.api_status == 1) {
                        showTost(resultDomain.info);
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    /**
     * Sends the push device token and user id to the server, and sends nothing when no action is
     * configured. The reply comes back as HANDLER_HTTP_REGISTERXG.
     */
    private void registerXgToServer(String token, String id) {
        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.sRegisterPushDeviceXG);
        if (actionDomain != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("device_token", token);
            params.put("user_id", id);
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_REGISTERXG);
        }
    }

    /**
     * Setting a listener makes a successful login call notifyUpdate instead of finishing the
     * activity.
     */
    public void setNotifyUpdateListener(notifyParaentUpdateListener update) {
        this.update = update;
    }

}
