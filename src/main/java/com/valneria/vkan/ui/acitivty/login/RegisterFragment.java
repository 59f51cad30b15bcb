/*
 * A registration screen where the user enters a phone number, password and verification code. The
 * get-code button checks the number and posts a code request. The register button validates the
 * input and posts a register request. Both replies come back through handleHttpResult and are told
 * apart by the request code. A successful registration stores the account locally, marks the app
 * as logged in and then either notifies a parent listener or finishes the activity. A successful
 * code request starts a 60-second countdown on the get-code button, driven by a Handler that keeps
 * sending delayed messages to itself.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.os.Bundle;
import android.os.Handler;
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
import com.valneria.vkan.comm.tool.StringTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GrowingUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.LoginDomain;
import com.valneria.vkan.domain.logo.UserDomain;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment {

    @Bind(R.id.tv_register)
    TextView tv_register;

    @Bind(R.id.tv_get_code)
    TextView tv_get_code;

    @Bind(R.id.et_pwd)
    EditText et_password;

    @Bind(R.id.et_phoneNumber)
    EditText et_phoneNumber;
    
    @Bind(R.id.et_code)
    EditText et_code;

    /**
     * Request codes passed to HttpService.doHttp; they come back as whats in handleHttpResult and
     * pick the register or get-code branch.
     */
    private static final int sRegister = 3001;
    private static final int sGetCode = 3002;
    private HttpResultDomain resultDomain;
    /**
     * Set by the click handlers just before a request and read by loadInitData and register, so
     * each request sends what the last click captured.
     */
    private String phoneNumber;
    private String pwd;
    private LoginDomain registerDomain;
    private UserDomain userDomain;

    /**
     * Optional parent callback; when it is set, a successful registration calls it instead of
     * finishing the host activity.
     */
    private notifyParaentUpdateListener update;
    /**
     * Handler message id for one countdown tick, separate from the request codes above.
     */
    private static final int sUpdateTime = 3003;

    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadInitData() {
        // Despite its name, this sends the verification-code request; the get-code click calls it
        // only after the phone number has passed the check.
        ActionDomain action = RelConstants.getAction(Method.POST,RelConstants.ACCOUNT_GET_CODE);
        // A null action means the endpoint lookup found nothing, so a toast is shown and no
        // request is made.
        if (action == null) {
            showToast("没有找到服务器接口");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("mobile", phoneNumber);
                params.put("type", RelConstants.USER_VERFY_PHONE_LOGIN);
                // The progress dialog opened here is closed at the start of handleHttpResult.
                showDialog();
                HttpService.doHttp(HttpResultDomain.class, action, params, this,
                        sGetCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_regeister, null);
        return rootView;
    }

    @Override
    protected void initUI() {
        initListener();
    }

    @Override
    protected void setUI() {
    }
    
    private void initListener(){
        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            phoneNumber = et_phoneNumber.getText().toString().trim();
                // Validation runs only while userDomain is null. The checks run in order: phone,
                // empty password, short password, empty code. The first failure shows its toast
                // and stops.
                if (userDomain == null) {
                    pwd = et_password.getText().toString().trim();
                    if (!StringTool.matePhoneNumber(phoneNumber)) {
                        showToast("您的手机号好像有误哦~");
                    } else if (TextUtils.isEmpty(pwd)) {
                        showToast("您的密码还没有哦~");
                    }  else if (pwd.length() < 6) {
                        // Only the lower bound is checked here; register rejects passwords longer
                        // than 16 characters.
                        showToast("密码为6~16位的字母、数字、符号");
                    } else {
                        String verifyCode=et_code.getText().toString().trim();
                        if(TextUtils.isEmpty(verifyCode)){
                            showToast("验证码不能为空");
                        }else{
                            register(verifyCode);
                        }
                    }
                }
              }
        });

        tv_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The number is stored in the field before the check so that loadInitData can send
                // it.
                phoneNumber = et_phoneNumber.getText().toString();
                if (StringTool.matePhoneNumber(phoneNumber)){
                    loadInitData();
                }else{
                    showToast("您的手机号好像有误哦~");
                }
            }
        });
    }

    /**
     * 注册
     */
    protected void register(String code) {
        ActionDomain action = RelConstants.getAction(Method.POST,RelConstants.ACCOUNT_REGISTER);
        if (action == null) {
            showToast("没有找到服务器接口");
        } else {
            // Example: a 17-character password passes the click check of at least 6 but fails here
            // and shows the length toast. Lengths from 6 to 16 inclusive go on.
            if(pwd.length() >= 6 && pwd.length() <= 16){
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("mobile", phoneNumber);
                    params.put("password", pwd);
                    params.put("code", code);
                    params.put("type", RelConstants.USER_VERFY_PHONE_LOGIN);
                    showDialog();
                    HttpService.doHttp(LoginDomain.class, action, params, this,
                            sRegister);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                showToast("密码长度应为6~16位");
            }

        }
    }

    @Override
    public void showToast(String content) {
        // Null or empty messages are dropped, so a reply without info shows nothing.
        if (!TextUtils.isEmpty(content)) {
            ToastSingle.showToast(ctx, content);
        }
    }


    @Override
    public void handleHttpResult(int apiCode, int whats, Object data) {
        // Dismissed first, so the dialog closes for every reply, including errors.
        dismissDialog();
        if (apiCode == HttpService.HTTP_OK) {
            switch (whats) {
                case sRegister:
                    registerDomain = (LoginDomain) data;
                    // A reply counts as success only when it is present, carries data and has
                    // api_status 1. Otherwise its info is shown, if the reply itself exists.
                    if (registerDomain == null || registerDomain.data == null
                            || registerDomain.api_status != 1) {
                        if (registerDomain != null) {
                            showToast(registerDomain.info);
                        }
                    } else {
                        UserDomain mAccount = registerDomain.data.account;
                        showToast("注册成功");
                        // On success, the account is added through UserDao and an Account row is
                        // saved from the static account id and token. The user is also reported to
                        // GrowingUtils, and the token and mobile are written to shared
                        // preferences.
                        UserDao.getUserDao().addUser(mAccount);
                        try {
                            Account account = new Account();
                            account.setId(Constants.sAccount);
                            account.setToken(Constants.sToken);
                            OrmModelFactory.getModelDao(Account.class)
                                    .saveOrUpdate(account);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        GrowingUtils.setUserLogin(mAccount.id,
                                mAccount.nickname);
                        SharePresHelper.setEditor(ctx,
                                Constants.sLoginToken, Constants.sToken);
                        SharePresHelper.setEditor(ctx,
                                "userName", mAccount.mobile);

                        // RESULT_OK is set before any finish so that the caller sees a successful
                        // result; sLogin marks the app as logged in.
                        getActivity().setResult(getActivity().RESULT_OK);
                        Constants.sLogin = true;
                        if(update != null){
                            update.notifyUpdate();
                        }else{
                            getActivity().finish();
                        }
                    }
                    break;
                case sGetCode:
                    resultDomain = (HttpResultDomain) data;
                    // On success, the button is disabled at once and the countdown starts; the
                    // server's info message is shown either way.
                    if (resultDomain.api_status == 1) {
                       tv_get_code.setEnabled(false);
                        startCodeTime();
                    }
                    showToast(resultDomain.info);
                    break;
                default:
                    break;
            }

        } else {
            // Any api code other than HTTP_OK is handed to MyViewTool.checkCentreError with the
            // raw data.
            MyViewTool.checkCentreError(ctx, apiCode, data);
        }
    }

    /**
     * Seconds left in the countdown; startCodeTime resets it to 60 and each handler tick
     * decrements it.
     */
    private int int_time;

    /**
     * 获取验证码倒计时
     */
    protected void startCodeTime() {
        int_time = 60;
        // The first tick arrives one second after the code request succeeds.
        mHandler.sendEmptyMessageDelayed(sUpdateTime, 1000);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case sUpdateTime:
                    // When the button reference is null, the tick does nothing and sends no
                    // further message, which ends the chain.
                    if (!CheckHelper.isNull(tv_get_code)) {
                        int_time--;
                        // Example: starting at 60, the first tick shows 59 and the 59th tick shows
                        // 1. The 60th tick reaches 0, re-enables the button and restores its
                        // label, about 60 seconds after the start.
                        if (int_time > 0) {
                            tv_get_code.setText(int_time + "秒后重新获取");
                            tv_get_code.setPressed(true);
                            tv_get_code.setEnabled(false);
                            mHandler.sendEmptyMessageDelayed(sUpdateTime, 1000); //不断地给自己发消息，每次间隔1s，有点像定时器
                        } else {
                            tv_get_code.setPressed(false);
                            tv_get_code.setEnabled(true);
                            tv_get_code.setText("获取验证码");
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * The callback must be stored before a registration reply arrives; otherwise the host activity
     * is finished instead.
     */
    public void setNotifyUpdateListener(notifyParaentUpdateListener update) {
        this.update = update;
    }
}
