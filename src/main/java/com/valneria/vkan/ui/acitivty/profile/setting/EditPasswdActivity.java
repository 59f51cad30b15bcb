/*
 * Runs one of two password flows, chosen by the is_setpwd extra: changing an existing password, or
 * setting a new one with the old-password row hidden. intentData requires an ActionDomain extra,
 * which names the request later sent through HttpService. The submit click reads and trims all
 * three inputs into fields, and the mode picks changePassword or setPassword to validate them and
 * start the request behind a progress dialog. handleHttpResult receives the reply, routed by
 * request code, and either closes the screen on success or shows the server's message.
 */
package com.valneria.vkan.ui.acitivty.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.tool.DES3Tool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;

import java.util.HashMap;
import java.util.Map;

public class EditPasswdActivity extends BaseSwipeBackActivity {
    private ActionDomain actionDomain;
    @Bind(R.id.et_passwd_first)
    EditText et_passwd_first;
    @Bind(R.id.iv_submit)
    View btn_submit;

    /**
     * Launch extra key; true selects set mode, and when the extra is absent the screen uses change
     * mode.
     */
    public static final String EXTRA_IS_SETPWD = "is_setpwd";

    @Bind(R.id.ll_old_pwd)
    View ll_old_pwd;
    @Bind(R.id.et_now_passwd)
    EditText et_now_passwd;

    /**
     * Request codes passed to doHttp and matched in handleHttpResult to tell the two replies
     * apart.
     */
    public static final int HTTP_HANDLER_CHANGE_PWD = 11;


    private String now_passwd;

    @Bind(R.id.et_passwd_second)
    EditText et_passwd_second;

    private String passwd_first;
    private String passwd_second;

    private HttpResultDomain resultChangePwdDomain;
    private boolean setPwdMode;
    public static final int HTTP_HANDLER_SET_PWD = 12;
    private HttpResultDomain resultSetPwdDomain;



    @Override
    protected void setContentView(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_profile_change_passwd);
    }


    @Override
    protected boolean intentData() {
        Intent in = getIntent();
        actionDomain = (ActionDomain) in.getSerializableExtra(Constants.sExtraActionDomain);
        setPwdMode = in.getBooleanExtra(EXTRA_IS_SETPWD, false);

        boolean suc = true;
        // Without an ActionDomain no request can be sent, so the screen closes and the method
        // returns false.
        if (actionDomain == null) {
            finish();
            suc = false;
        }

        return suc;
    }

    @Override
    protected void loadInitData() {/*  NOP */ }


    private void initTitle() {
        String title = "修改密码";
        if (setPwdMode) {
            title = "设置密码";
            ll_old_pwd.setVisibility(View.GONE);
        } else {
            ll_old_pwd.setVisibility(View.VISIBLE);
        }

        MyViewTool.setTitleInfo(EditPasswdActivity.this, title, null);
    }

    @Override
    protected void initView() {
        initTitle();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Values are trimmed before any check, so surrounding spaces do not count; for
                // example "  abc123 " becomes "abc123", which passes the 6 to 16 length rule.
                now_passwd = et_now_passwd.getText().toString().trim();
                passwd_first = et_passwd_first.getText().toString().trim();
                passwd_second = et_passwd_second.getText().toString().trim();

                if(setPwdMode){
                    setPassword();
                }else{
                    changePassword();
                }

            }
        });

    }


    protected void changePassword() {
        // Checks run in order and only the first failure is shown: current password present, new
        // password present, new length 6 to 16 inclusive, then confirmation equal.
        if (StringUtils.isEmpty(now_passwd)) {
            showToast("请输入当前密码");
        } else if(StringUtils.isEmpty(passwd_first)) {
            showToast("新密码不能为空");
        } else if (!(passwd_first.length() >= 6 && passwd_first.length() <= 16)) {
            showToast("密码为6—16位字符，不允许中文字符或空格");

        } else if (!passwd_first.equals(passwd_second)) {
            showToast("密码与确认密码有点不一样，麻烦亲再试一次");

        } else {
            try {
                // Both values are sent as typed after trimming, under the old_password and
                // password keys.
                Map<String, String> params = new HashMap<String, String>();
                params.put("old_password", now_passwd);
                params.put("password", passwd_first);

                showDialog(false);
                HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HTTP_HANDLER_CHANGE_PWD);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    protected void setPassword() {
        // Set mode has no separate empty check; an empty new password fails the length rule
        // because 0 is below 6.
        if (!(passwd_first.length() >= 6 && passwd_first.length() <= 16)) {
            showToast("密码为6—16位字符，不允许中文字符或空格");
        }else if (!passwd_first.equals(passwd_second)) {
            showToast("两次密码不一致");
        }else{

            try {
                Map<String, String> params = new HashMap<String, String>();

                // Both fields are passed through DES3Tool.encode, under different keys from the
                // change flow.
                params.put("oldPwd", DES3Tool.encode(""));
                params.put("newPwd", DES3Tool.encode(passwd_first));

                showDialog(false);
                HttpService.doHttp(HttpResultDomain.class,actionDomain, params, this,HTTP_HANDLER_SET_PWD);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void setUI() {/*  NOP */ }


    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {
        // The dialog is closed first whatever the outcome, since both flows open it before
        // sending.
        dismissDialog();
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HTTP_HANDLER_CHANGE_PWD:
                    resultChangePwdDomain = (HttpResultDomain) data;

                    // An api_status of 1 means success. Otherwise the server's info text is shown
                    // and the screen stays open for another try.
                    if (resultChangePwdDomain.api_status == 1) {
                        showToast("修改成功");
                        finish();
                    } else {
                        showToast(resultChangePwdDomain.info);
                    }
                    break;

                case HTTP_HANDLER_SET_PWD:
                    resultSetPwdDomain = (HttpResultDomain) data;

                    if (resultSetPwdDomain.api_status == 1) {
                        showToast("设置成功");
                        // Only the set flow reports RESULT_OK to its caller; the change flow just
                        // finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(resultSetPwdDomain.info);
                    }
                    break;

                default:
                    break;
            }
        } else {
            // Failed responses go to MyViewTool.checkCentreError with the response code and
            // payload.
            MyViewTool.checkCentreError(ctx, responseCode, data);
        }
    }





    /**
     * Together with the method below, this enables the base class's custom transition and selects
     * its RIGHT mode.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }


    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
