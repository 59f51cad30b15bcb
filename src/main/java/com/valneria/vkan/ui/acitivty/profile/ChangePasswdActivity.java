/*
 * Lets the user change an existing password or, in set-password mode, create one, posting the
 * values to the action passed in by the caller. intentData reads the action and the mode flag, and
 * initTitle hides the current-password row in set mode. The submit button copies the trimmed
 * fields into shared fields, then calls setPassword or changePassword; each validates and sends a
 * request tagged with its own code. handleHttpResult closes the screen on api_status 1 or shows
 * the server's message.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswdActivity extends BaseFragmentActivity {

	/**
	 * Boolean extra; when it is absent the screen runs in change mode.
	 */
	public static final String EXTRA_IS_SETPWD = "is_setpwd";

	@ViewInject(R.id.btn_submit)
	View btn_submit;
	@ViewInject(R.id.et_now_passwd)
	EditText et_now_passwd;
	@ViewInject(R.id.et_passwd_first)
	EditText et_passwd_first;
	@ViewInject(R.id.et_passwd_second)
	EditText et_passwd_second;

	@ViewInject(R.id.ll_old_pwd)
	View ll_old_pwd;

	boolean setPwdMode;

	/**
	 * Separate request codes let handleHttpResult tell the two responses apart.
	 */
	public static final int HTTP_HANDLER_CHANGE_PWD = 11;
	public static final int HTTP_HANDLER_SET_PWD = 12;
	HttpResultDomain resultChangePwdDomain;
	HttpResultDomain resultSetPwdDomain;
	ActionDomain actionDomain;

	/**
	 * Filled from the trimmed inputs on each submit click and read by the validation methods, so
	 * those methods must run only after the click handler sets them.
	 */
	String now_passwd = null;
	String passwd_first = null;
	String passwd_second = null;

	@Override
	protected boolean intentData() {
		Intent in = getIntent();
		actionDomain = (ActionDomain) in
				.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		// Missing extra defaults to false, the change-password mode.
		setPwdMode = in.getBooleanExtra(EXTRA_IS_SETPWD, false);
		if (actionDomain == null) {
			finish();
			return false;
		}
		return true;
	}

	private void initTitle() {
		String title = "修改密码";
		if (setPwdMode) {
			title = "设置密码";
			ll_old_pwd.setVisibility(View.GONE);
		}else
			ll_old_pwd.setVisibility(View.VISIBLE);
		MyViewTool.setTitileInfo(this,  title,null);
	}

	@Override
	protected void initUI() {
		initTitle();
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				now_passwd = et_now_passwd.getText().toString().trim();
				passwd_first = et_passwd_first.getText()
						.toString().trim();
				passwd_second = et_passwd_second
						.getText().toString().trim();
				if (setPwdMode)
					setPassword();
				else
					changePassword();
			}
		});
	}

	/**
	 * Checks in order: current password present, new password present, new length from 6 to 16
	 * after trimming, then match with the confirmation. The first failing check shows its message
	 * and nothing is sent; for example a 5-character new password stops at the length check.
	 * Values are sent as typed, under old_password and password.
	 */
	protected void changePassword() {
		if (TextUtils.isEmpty(now_passwd)) {
			showTost("请输入当前密码");
		} else if (TextUtils.isEmpty(passwd_first)) {
			showTost("新密码不能为空");
		} else if (passwd_first.length() < 6
				|| passwd_first.length() > 16) {
			showTost("密码为6—16位字符，不允许中文字符或空格");
		} else if (!passwd_first.equals(passwd_second)) {
			showTost("密码与确认密码有点不一样，麻烦亲再试一次");
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("old_password", now_passwd);
				params.put("password", passwd_first);
				showDialog(false);
				Http2Service.doHttp(HttpResultDomain.class, actionDomain,
						params, this, HTTP_HANDLER_CHANGE_PWD);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	protected void setPassword() {
		// Only length and confirmation are checked here; the length bound also rejects an empty
		// entry, whose length is 0.
		if (passwd_first.length() >= 6
				&& passwd_first.length() <= 16) {
			if (passwd_first.equals(passwd_second)) {
				try {
					// Unlike changePassword, this sends oldPwd and newPwd, each passed through
					// DES3Tool.encode first.
					Map<String, String> params = new HashMap<String, String>();
					params.put("oldPwd", DES3Tool.encode(""));
					params.put("newPwd", DES3Tool.encode(passwd_first));
					showDialog(false);
					Http2Service.doHttp(HttpResultDomain.class, actionDomain,
							params, this, HTTP_HANDLER_SET_PWD);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showTost("两次密码不一致");
			}
		} else {
			showTost("密码为6—16位字符，不允许中文字符或空格");
		}
	}

	@Override
	protected void loadInitData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_change_passwd);
	}

	@Override
	protected void setUI() {

	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		// Dismisses the dialog shown on submit, whichever request answered.
		DismissDialog();
		if (errCode == 1) {
			switch (what) {
			case HTTP_HANDLER_CHANGE_PWD:
				resultChangePwdDomain = (HttpResultDomain) data;
				if (resultChangePwdDomain.api_status == 1) {
					showTost("修改成功");
					finish();
				} else
					showTost(resultChangePwdDomain.info);
				break;
			case HTTP_HANDLER_SET_PWD:
				resultSetPwdDomain = (HttpResultDomain) data;
				if (resultSetPwdDomain.api_status == 1) {
					showTost("设置成功");
					// Set mode reports RESULT_OK to the caller before closing; change mode closes
					// without a result.
					setResult(RESULT_OK);
					finish();
				} else
					showTost(resultSetPwdDomain.info);
				break;
			default:
				break;
			}
		} else
			MyViewTool.checkCentreError(ct, errCode, data);
	}
}
