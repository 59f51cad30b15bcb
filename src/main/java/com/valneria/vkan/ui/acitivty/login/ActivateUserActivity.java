/*
 * Runs a phone-number registration screen with two paths. Without a UserDomain it creates an
 * account from a number, password and SMS code; when a UserDomain arrives in the intent, it
 * verifies a code and then registers that third-party user with the number. Click listeners
 * validate the input and send requests through Http2Service, each tagged with a what code.
 * handleHttpResult dispatches the replies on that code, so a successful verification chains into
 * registThirdUser, and a successful registration stores the account, token and user name before
 * finishing with RESULT_OK. A Handler drives the 60-second countdown on the get-code button once a
 * code has been sent.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.DES3Tool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.tool.StringTool;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.login.LoginDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.tabhost.WebDetailActivity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ActivateUserActivity extends BaseFragmentActivity {

    /**
     * Intent extra key for a serialized UserDomain; intentData reads it, and whether it is present
     * decides which submit flow runs.
     */
    public static final String EXTRA_USERDOMAIN = "extra_userdomain";
    // 获取验证码
    public static final int HANDLER_HTTP_GET_CODE = 0xf;
    // 验证验证码
    public static final int HANDLER_HTTP_VERIFY_CODE = 0x10;
    // 更新短信验证码时间
    public static final int HANDLER_UPDATE_TIME = 0x11;
    // 注册
    public static final int HANDLER_HTTP_REGIST = 0x12;

    @Bind(R.id.btn_get_code)
    Button btn_get_code;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.et_phonenumber)
    EditText et_phonenumber;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_third_login)
    TextView tv_third_login;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.ll_agree)
    View ll_agree;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;
    @Bind(R.id.ll_agreement)
    LinearLayout ll_agreement;

    /**
     * Null selects the phone-and-password path; non-null supplies username, head_url, source and
     * tokenkey for registThirdUser.
     */
    UserDomain userDomain;
    /**
     * Captured from the phone field by the button listeners and read later by the request methods,
     * so it is set before any request is built from it.
     */
    String phoneNumber = null;
    /**
     * Assigned only in the submit listener's phone-and-password branch, just before regist reads
     * its length.
     */
    String pwd = null;
    private HttpResultDomain resultDomain = null;
    private LoginDomain registDomain = null;
    /**
     * Title from the intent's "title" extra; initTitle falls back to 注册 and sets REGIST_MODE when
     * it is empty.
     */
    private String str_title = null;
    // 是否是注册模式
    private boolean REGIST_MODE = false;
    // 是否是设置密码模式
    boolean SET_PWD_MODE = true;
    // 短信验证码倒计时
    int int_time = 0;


    @Override
    protected boolean intentData() {
        // Always returns true, even when extras are absent; missing extras simply leave userDomain
        // and str_title null.
        Intent in = getIntent();
        userDomain = (UserDomain) in.getSerializableExtra(EXTRA_USERDOMAIN);
        str_title = in.getStringExtra("title");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_activate_user);
    }

    @Override
    protected void setUI() {
    }

    /**
     * With SET_PWD_MODE true, a null userDomain shows the password field and hides the code input
     * and get-code button, while a non-null one shows the code input instead. Both cases end with
     * the submit label 下一步, an editable phone field and the agreement row visible. With it false,
     * the phone field is locked to phoneNumber, the code input is shown and the agreement row is
     * hidden.
     */
    private void setPwdMode() {
        if (SET_PWD_MODE) {
            if (userDomain == null) {
                et_code.setVisibility(View.GONE);
                et_pwd.setVisibility(View.VISIBLE);
                btn_get_code.setVisibility(View.GONE);
                et_phonenumber.setEnabled(true);
                et_phonenumber.setText(phoneNumber);
                et_pwd.setText("");
                btn_submit.setText("注册");
                btn_get_code.setEnabled(true);
                btn_get_code.setText("获取验证码");
            } else {
                et_code.setVisibility(View.VISIBLE);
                btn_get_code.setVisibility(View.VISIBLE);
                et_pwd.setVisibility(View.GONE);
                btn_get_code.setText("获取验证码");
                et_code.setText("");
            }
            btn_submit.setText("下一步");
            et_phonenumber.setEnabled(true);
            ll_agreement.setVisibility(View.VISIBLE);
        } else {
            et_code.setVisibility(View.VISIBLE);
            et_pwd.setVisibility(View.GONE);
            btn_get_code.setVisibility(View.VISIBLE);
            et_code.setText("");
            et_phonenumber.setText(phoneNumber);
            et_phonenumber.setEnabled(false);
            btn_submit.setText("登录");
            ll_agreement.setVisibility(View.GONE);
        }
    }


    protected void startCodeTime() {
        // Starts at 60; the first tick a second later decrements the count to 59 and shows it, and
        // the tick that reaches 0 re-enables the button, about 60 seconds after the code was sent.
        int_time = 60;
        mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME, 1000);
    }

    private void initTitle() {
        // TextUtils.isEmpty treats both null and "" as missing, so launching without a title extra
        // gives the registration title and mode.
        if (TextUtils.isEmpty(str_title)) {
            str_title = "注册";
            REGIST_MODE = true;
        }
        MyViewTool.setTitileInfo(ActivateUserActivity.this, str_title, null);
    }

    @Override
    protected void initView() {
        initTitle();
        tv_intro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initlisttener();
    }

    @Override
    protected void loadInitData() {
        // Requests an SMS code for phoneNumber once btn_get_code's listener has validated it; a
        // missing server action shows a toast and finishes the activity.
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ACCOUNT_GET_CODE);
        if (actionDomain == null) {
            showTost("没有找到服务器接口");
            this.finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // Unlike verifyCode and registThirdUser, this request sends the number without
            // DES3Tool encoding.
            params.put("mobile", phoneNumber);
            params.put("type", RelConstants.USER_VERFY_PHONE_LOGIN);
            showDialog();
            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_GET_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void verifyCode(String code) {
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ACCOUNT_GET_CODE);
        if (actionDomain == null) {
            showTost("没有找到服务器接口");
            this.finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            // Uses the same ACCOUNT_GET_CODE action as loadInitData but adds the code, and its
            // reply returns under HANDLER_HTTP_VERIFY_CODE.
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("code", code);
            params.put("type", RelConstants.USER_VERFY_PHONE_LOGIN);
            showDialog();
            Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_VERIFY_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void regist(String code) {
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ACCOUNT_REGISTER);
        if (actionDomain == null) {
            showTost("没有找到服务器接口");
            this.finish();
            return;
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            showTost("密码长度应为6~16位");
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", phoneNumber);
            params.put("password", pwd);
            params.put("code", code);
            params.put("type", RelConstants.USER_VERFY_PHONE_LOGIN);
            showDialog();
            Http2Service.doHttp(LoginDomain.class, actionDomain, params, this, HANDLER_HTTP_REGIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the third-party account held in userDomain under the encoded phone number. Its one
     * caller is handleHttpResult after a successful verification with a non-null userDomain, which
     * this method dereferences.
     */
    protected void registThirdUser() {
        ActionDomain actionDomain = CommDao.getInstance().getActionDomainByRel(RelConstants.ACCOUNT_REGISTER);
        if (actionDomain == null) {
            showTost("没有找到服务器接口");
            this.finish();
            return;
        }
        showDialog();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("mobile", DES3Tool.encode(phoneNumber));
            params.put("username", userDomain.username);
            params.put("head_url", userDomain.head_url);
            params.put("source", userDomain.source);
            params.put("source_user_id", userDomain.tokenkey);
            // The reply comes back under HANDLER_HTTP_REGIST, the same branch as regist, so both
            // paths share one success handler.
            Http2Service.doHttp(LoginDomain.class, actionDomain, params, this, HANDLER_HTTP_REGIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
        // Dismisses the dialog each request opened before branching, so it also closes on error
        // codes.
        dismissDialog();
        // Only errCode HTTP_OK reaches the per-request handling. Any other code passes the raw data to
        // MyViewTool.checkCentreError.
        if (errCode == HttpService.HTTP_OK) {
            switch (what) {
                // 获取注册验证码 
                case HANDLER_HTTP_GET_CODE:
                    resultDomain = (HttpResultDomain) data;
                    // api_status 1 means the code was sent, so the button is disabled and the
                    // countdown begins; the server's info message is shown either way.
                    if (resultDomain.api_status == 1) {
                        btn_get_code.setEnabled(false);
                        startCodeTime();
                    }
                    showTost(resultDomain.info);
                    break;
                // 提交注册验证码
                case HANDLER_HTTP_VERIFY_CODE:
                    resultDomain = (HttpResultDomain) data;
                    if (resultDomain.api_status == 1) {
                        // Without a third-party user the verification result is only shown; with
                        // one, success chains straight into registThirdUser.
                        if (userDomain == null) {
                            showTost(resultDomain.info);
                        } else {
                            registThirdUser();
                        }
                    } else {
                        showTost(resultDomain.info);
                    }
                    break;
                // 注册用户
                case HANDLER_HTTP_REGIST:
                    registDomain = (LoginDomain) data;
                    // Success is judged by a non-null data.account, not by api_status. Otherwise
                    // the server's info is shown and the screen stays open.
                    if (registDomain.data != null && registDomain.data.account != null) {
                        showTost("注册成功");
                        UserDao.getUserDao().addUser(registDomain.data.account);
                        // A failed database save is only logged; the preference writes, RESULT_OK
                        // and finish still run afterwards.
                        try {
                            // 记住帐户
                            Account account = new Account();
                            // The stored Account is built from the static Constants.sAccount and
                            // Constants.sToken values, not from the reply's account object.
                            account.setId(Constants.sAccount);
                            account.setToken(Constants.sToken);
                            OrmModelFactory.getModelDao(Account.class).saveOrUpdate(account);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        SharedPreferencesTool.setEditor(ctx, Constants.sLoginToken, Constants.sToken);
                        SharedPreferencesTool.setEditor(ctx, "userName", registDomain.data.account.mobile);
                        setResult(RESULT_OK);
                        Constants.sLogin = true;
                        finish();
                    } else {
                        showTost(registDomain.info);
                    }
                    break;
            }
        } else {
            MyViewTool.checkCentreError(ctx, errCode, data);
        }
    }

    private void initlisttener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit stays disabled with the grey background while any of the three fields is
                // empty, including one hidden by setPwdMode. All three must have text for it to
                // turn red and enabled.
                if (et_code.getText().toString().isEmpty() || et_phonenumber.getText().toString().isEmpty() || et_pwd.getText().toString().isEmpty()) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.grey_register_bg);
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.red_register_bg);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // One watcher serves all three fields, so an edit to any of them re-evaluates the button.
        et_code.addTextChangedListener(textWatcher);
        et_phonenumber.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);

        tv_third_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, LoginActivity.class);
                startActivity(intent);
                ActivateUserActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        tv_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionDomain action = CommDao.getInstance().getActionDomainByRel(com.valneria.vkan.comm.uitl.RelUtil.USER_AGREEMENT);
                Intent intent = new Intent(ctx, WebDetailActivity.class);
                intent.putExtra(Constants.sExtraActionDomain, action);
                startActivity(intent);
                ActivateUserActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // A tap anywhere on the row flips the checkbox, which the submit listener checks before
        // any other validation.
        ll_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_agree.setChecked(!cb_agree.isChecked());
            }
        });
        // 获取验证码按钮监听
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read here without trimming, unlike in the submit listener.
                phoneNumber = et_phonenumber.getText().toString();
                if (StringTool.matePhoneNumber(phoneNumber)) {
                    loadInitData();
                } else {
                    showTost("您的手机号好像有误哦~");
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when SET_PWD_MODE is false; otherwise the agreement box must be
                // checked before any field is validated.
                if (SET_PWD_MODE) {
                    phoneNumber = et_phonenumber.getText().toString().trim();
                    if (!cb_agree.isChecked()) {
                        showTost("请阅读并同意《用户使用协议》");
                    } else {
                        // Phone-and-password path: checks the number, a non-empty password, the
                        // minimum length and the code in that order. It stops with a toast at the
                        // first failure, then registers directly with the code.
                        if (userDomain == null) {
                            pwd = et_pwd.getText().toString().trim();
                            if (!StringTool.matePhoneNumber(phoneNumber)) {
                                showTost("您的手机号好像有误哦~");
                            } else if (TextUtils.isEmpty(pwd)) {
                                showTost("您的密码还没有哦~");
                            } else if (pwd.length() < 6) {
                                showTost("密码为6~16位的字母、数字、符号");
                            } else {
                                String verifyCode = et_code.getText().toString().trim();
                                if (TextUtils.isEmpty(verifyCode)) {
                                    showTost("验证码不能为空");
                                } else {
                                    regist(verifyCode);
                                }
                            }
                        } else {
                            // Third-party path: only the number and code are checked here, and
                            // verifyCode's successful reply then triggers registThirdUser.
                            String code = et_code.getText().toString().trim();
                            if (!StringTool.matePhoneNumber(phoneNumber)) {
                                showTost("您的手机号好像有误哦~");
                            } else if (TextUtils.isEmpty(code)) {
                                showTost("验证码不能为空");
                            } else {
                                verifyCode(code);
                            }
                        }
                    }

                }
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新短信验证码时间
                case HANDLER_UPDATE_TIME:
                    btn_get_code.getText().toString();
                    // Each tick lowers the count by one and, while it stays positive, posts itself
                    // again a second later. At 0 no message is posted, which ends the loop and
                    // restores the button.
                    int_time--;
                    if (int_time > 0) {
                        btn_get_code.setText(int_time + "秒后重新获取");
                        btn_get_code.setPressed(true);
                        btn_get_code.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME, 1000);
                    } else {
                        btn_get_code.setPressed(false);
                        btn_get_code.setEnabled(true);
                        btn_get_code.setText("获取验证码");
                    }
                    break;
            }
        }
    };
}
