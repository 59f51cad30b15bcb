/*
 * Resets a password by phone in two requests. The get-code button validates the phone number and
 * posts it to the code endpoint. A successful reply disables that button and starts a 60-second
 * countdown that a Handler drives one second at a time. Submit validates the phone, code and both
 * password fields, then posts them to the forgot-password action that intentData resolved. On
 * success it clears the local login state and stored account and closes the screen. Both replies
 * arrive in handleHttpResult, keyed by the `what` codes declared at the top.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.tool.StringTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.LoginDomain;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述:</b>忘记密码业务<br>
 */
public class ForgetCipherActivity extends BaseFragmentActivity {
    /**
     * sHttpGetCode and sHttpVerifyNewPassword are `what` codes for the two requests, and
     * sUpdateTime is the Handler message for the countdown tick.
     */
    public static final int sHttpGetCode = 33;
    public static final int sHttpVerifyNewPassword = 34;
    public static final int sUpdateTime = 35;

    private EditText et_phoneNumber;
    private EditText et_code;
    private EditText et_newPassword;
    private EditText et_affirmPassword;
    private TextView tv_getCode;
    private TextView tv_submit;
    private String phoneNumber = null;
    /**
     * Forgot-password action resolved in intentData and used by verifyNewPasswd.
     */
    private ActionDomain actionDomain;
    /**
     * Bitmap decoded from the "overlay" intent extra and recycled in onDestroy.
     */
    private Bitmap overlay;
    private HttpResultDomain resultDomain = null;
    private LoginDomain resultLoginDomain = null;

    /**
     * Seconds left before another code can be requested.
     */
    private int int_time = 0;

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // The title feature is requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forget_phonenum);
        et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        et_code = (EditText) findViewById(R.id.et_code);
        et_newPassword = (EditText) findViewById(R.id.et_newPassword);
        et_affirmPassword = (EditText) findViewById(R.id.et_affirmPassword);
        tv_getCode = (TextView) findViewById(R.id.tv_get_code);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setUI() {
    }

    /**
     * 接受数据或参数
     */
    @Override
    protected boolean intentData() {
        byte[] by = getIntent().getByteArrayExtra("overlay");
        // A missing or empty extra leaves overlay null.
        if (by != null && by.length > 0) {
            overlay = BitmapFactory.decodeByteArray(by, 0, by.length);
        }
        // Without this action the screen finishes at once and returns false.
        actionDomain = RelConstants.getAction(Method.POST, RelConstants.FORGOT_PASSWORD);
        if (actionDomain == null) {
            finish();
            return false;
        }
        return true;
    }

    protected void startCodeTime() {
        // The first tick runs one second later and lowers the count to 59, so the label shows 59
        // down to 1. When the count reaches 0, the button is enabled again.
        int_time = 60;
        mHandler.sendEmptyMessageDelayed(sUpdateTime, 1000);
    }

    @Override
    protected void initView() {
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read untrimmed here, unlike in verifyNewPasswd, which trims it.
                phoneNumber = et_phoneNumber.getText().toString();
                if (StringTool.matePhoneNumber(phoneNumber)) {
                    loadInitData();
                } else {
                    ToastSingle.showToast(ctx, "您的手机号好像有误哦~");
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyNewPasswd();
            }
        });
    }

    @Override
    protected void loadInitData() {
        // This local variable shadows the field, so the field keeps the forgot-password action.
        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_GET_CODE);
        if (actionDomain == null) {
            showToast("没有找到服务器接口");
            finish();
        } else {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phoneNumber);
                params.put("type", RelConstants.USER_VERFY_PHONE_FIND_PASSWD);
                showDialog();
                HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, sHttpGetCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 校验新密码
     */
    protected void verifyNewPasswd() {
        String str_first_passwd = et_newPassword.getText().toString().trim();
        String str_second_passwd = et_affirmPassword.getText().toString().trim();
        String verifyCode = et_code.getText().toString().trim();
        phoneNumber = et_phoneNumber.getText().toString().trim();
        // The first failing check shows its toast and nothing is sent. Length is measured after
        // trimming, so "abc12" (5 characters) is rejected and a 16-character entry passes.
        if (!StringTool.matePhoneNumber(phoneNumber)) {
            showToast("您的手机号好像有误哦~");
        } else if (TextUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空");
        } else if (str_first_passwd.length() < 6 || str_first_passwd.length() > 16) {
            showToast("密码为6—16位字符，不允许中文字符或空格");
        } else if (!str_first_passwd.equals(str_second_passwd)) {
            showToast("密码与确认密码有点不一样，麻烦亲再试一次");
        } else {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phoneNumber);
                // Sends the confirmation text, which equals the first entry at this point.
                params.put("password", str_second_passwd);
                params.put("code", verifyCode);
                showDialog(false);
                HttpService.doHttp(LoginDomain.class, actionDomain, params, this, sHttpVerifyNewPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case sHttpGetCode:
                    dismissDialog();
                    resultDomain = (HttpResultDomain) data;
                    // The countdown starts only when api_status is 1, but the server's info text
                    // is shown either way.
                    if (resultDomain.api_status == 1) {
                        tv_getCode.setEnabled(false);
                        startCodeTime();
                    }
                    showToast(resultDomain.info);
                    break;
                case sHttpVerifyNewPassword:
                    dismissDialog();
                    resultLoginDomain = (LoginDomain) data;
                    // A reset logs the user out locally: clears the login flag, stored users, the
                    // stored token and the default account row, then closes.
                    if (resultLoginDomain.api_status == 1) {
                        Constants.sLogin = false;
                        UserDao.getUserDao().delAllUser();
                        SharePresHelper.setEditor(ctx, Constants.sLoginToken, "");
                        try {
                            // Only the account row stored under this fixed id is removed. A
                            // missing row is skipped, and a database error is printed and does not
                            // stop the screen from finishing.
                            Account mAccount = OrmModelFactory.getModelDao(Account.class).queryById("s_default_id");
                            if (!CheckHelper.isNull(mAccount)) {
                                OrmModelFactory.getModelDao(Account.class).delete(mAccount);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                    // Shown on success and failure alike; on success the screen is already
                    // finishing.
                    showToast(resultLoginDomain.info);
                    break;
            }
        } else {
            // Any non-OK reply is handed to the shared error handler, and the progress dialog is
            // not dismissed on this path.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case sUpdateTime:
                    int_time--;
                    // Each tick reschedules itself only while time remains, so the chain stops at
                    // 0.
                    if (int_time > 0) {
                        tv_getCode.setText(int_time + "秒后重新获取");
                        mHandler.sendEmptyMessageDelayed(sUpdateTime, 1000);
                    } else {
                        tv_getCode.setEnabled(true);
                        tv_getCode.setText("获取验证码");
                    }
                    break;
            }
        }
    };

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.SCALE;
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmap's pixel memory before the superclass teardown.
        if (!CheckHelper.isNull(overlay)) {
            overlay.recycle();
            overlay = null;
        }
        super.onDestroy();
    }
}
