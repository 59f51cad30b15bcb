/*
 * Runs the password-reset screen: the user requests a verification code for a phone number, then
 * submits that code with a new password typed twice. Both requests go through Http2Service with a
 * message code, and handleHttpResult dispatches each response on that code. After a successful
 * code request, a Handler counts the get-code button down from 60 seconds. A successful reset logs
 * the user out locally and opens LoginActivity.
 */
package com.valneria.vkan.ui.acitivty.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharedPreferencesTool;
import com.valneria.vkan.comm.tool.StringTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.dao.CommDao;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.http.service.login.LoginDomain;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码UI
 */
public class ForgetPasswdActivity extends BaseFragmentActivity {

	public static final String EXTRA_OLD_PHONENUM = "old_phonenum";
	@Bind(R.id.btn_get_code)
	Button btn_get_code;
	@Bind(R.id.btn_submit)
	Button btn_submit;
	@Bind(R.id.et_phonenumber)
	EditText et_phonenumber;
	@Bind(R.id.et_code)
	EditText et_code;
	@Bind(R.id.et_passwd_first)
	EditText et_passwd_first;
	@Bind(R.id.et_passwd_second)
	EditText et_passwd_second;
	@Bind(R.id.ll_verify)
	View ll_verify;
	String phoneNumber = null;
	private HttpResultDomain resultDomain = null;
	private LoginDomain resultLoginDomain = null;
	private ActionDomain actionDomain;
	int int_time = 0;

	public static final int HANDLER_HTTP_GET_CODE = 15;
	public static final int HANDLER_HTTP_VERIFY_OLD_CODE = 16;
	public static final int HANDLER_UPDATE_TIME = 17;
	public static final int HANDLER_HTTP_VERIFY_NEW_PASSWD = 18;

	/**
	 * Resolves the endpoint used for the final reset request, which verifyNewPasswd sends to
	 * through actionDomain. If no endpoint is found, the screen closes and false is returned.
	 */
	@Override
	protected boolean intentData() {
		actionDomain = CommDao.getInstance().getActionDomainByRel(
				RelConstants.FORGOT_PASSWORD);
		if (actionDomain == null) {
			finish();
			return false;
		}
		return true;
	}

	/**
	 * Starts a 60-tick countdown. Each HANDLER_UPDATE_TIME message, posted one second apart,
	 * decrements int_time, so the button shows 59 down to 1 and is re-enabled when the count
	 * reaches 0, about 60 seconds after the request.
	 */
	protected void startCodeTime() {
		int_time = 60;
		mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME, 1000);
	}

	/**
	 * Only HANDLER_UPDATE_TIME is acted on here; any other message code falls through the switch
	 * and is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_TIME:
				int_time--;
				if (int_time > 0) {
					btn_get_code.setText(int_time + "秒后重新获取");
					mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME, 1000);
				} else {
					btn_get_code.setEnabled(true);
					btn_get_code.setText("获取验证码");
				}
				break;
			}
		}
	};

	@Override
	protected void setContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_forget_phonenum);
	}


	@Override
	protected void setUI() {
	}

	private void initTitle() {
		MyViewTool.setTitileInfo(ForgetPasswdActivity.this, "找回密码", null);
	}

	@Override
	protected void initView() {
		initTitle();
		btn_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// phoneNumber is a field because loadInitData reads it for the mobile parameter.
				// It is stored untrimmed here.
				phoneNumber = et_phonenumber.getText().toString();
				if (StringTool.matePhoneNumber(phoneNumber)) {
					loadInitData();
				} else {
					ToastSingle.showToast(ctx, "您的手机号好像有误哦~");
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyNewPasswd();
			}
		});

	}

	/**
	 * Requests a verification code for phoneNumber, with the type parameter marking it as a
	 * password-reset request. If the endpoint is missing, the screen closes. The result arrives in
	 * handleHttpResult under HANDLER_HTTP_GET_CODE, which dismisses the dialog shown here.
	 */
	@Override
	protected void loadInitData() {
		ActionDomain ad = CommDao.getInstance().getActionDomainByRel(
				RelConstants.ACCOUNT_GET_CODE);
		if (ad == null) {
			showTost("没有找到服务器接口");
			finish();
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", phoneNumber);
				params.put("type",
						RelConstants.USER_VERFY_PHONE_FIND_PASSWD);
				showDialog();
				Http2Service.doHttp(HttpResultDomain.class, ad, params, this,
						HANDLER_HTTP_GET_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 验证密码，提交进行密码修改
	 */
	protected void verifyNewPasswd() {
		String str_first_passwd = et_passwd_first.getText().toString().trim();
		String str_second_passwd = et_passwd_second.getText().toString()
				.trim();
		String verifyCode = et_code.getText().toString().trim();
		phoneNumber = et_phonenumber.getText().toString().trim();

		// The checks run in order, and only the first failure is shown. The length check counts
		// trimmed characters, so lengths 6 to 16 pass: a 5-character or 17-character password is
		// rejected.
		if (!StringTool.matePhoneNumber(phoneNumber)) {
			showTost("您的手机号好像有误哦~");
		} else if (TextUtils.isEmpty(verifyCode)) {
			showTost("验证码不能为空");
		} else if (str_first_passwd.length() < 6
				|| str_first_passwd.length() > 16) {
			showTost("密码为6—16位字符，不允许中文字符或空格");
		} else if (!str_first_passwd.equals(str_second_passwd)) {
			showTost("密码与确认密码有点不一样，麻烦亲再试一次");
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", phoneNumber);
				params.put("password", str_second_passwd);
				params.put("code", verifyCode);

				showDialog(false);
				// Sends to the endpoint resolved in intentData. The response comes back as a
				// LoginDomain under HANDLER_HTTP_VERIFY_NEW_PASSWD.
				Http2Service.doHttp(LoginDomain.class, actionDomain, params,
						this, HANDLER_HTTP_VERIFY_NEW_PASSWD);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void handleHttpResult(int code, int what, Object object) {

		// Only result code HTTP_OK is handled here. Every other code goes to checkCentreError.
		if (code == HttpService.HTTP_OK) {
			switch (what) {
			case HANDLER_HTTP_GET_CODE:
				dismissDialog();
				resultDomain = (HttpResultDomain) object;
				// An api_status of 1 means the code request succeeded, so the button stays
				// disabled until the countdown ends. The server's info text is shown in either
				// case.
				if (resultDomain.api_status == 1) {
					btn_get_code.setEnabled(false);
					startCodeTime();
				}
				showTost(resultDomain.info);
				break;
			case HANDLER_HTTP_VERIFY_OLD_CODE:
				resultDomain = (HttpResultDomain) object;
				break;
			case HANDLER_HTTP_VERIFY_NEW_PASSWD:
				dismissDialog();
				resultLoginDomain = (LoginDomain) object;
				if (resultLoginDomain.api_status == 1) {
					// After a reset the user is logged out: the login flag is cleared, the stored
					// users are removed, the stored token is cleared, and the default account is
					// deleted.
					Constants.sLogin = false;
					UserDao.getUserDao().delAllUser();

					SharedPreferencesTool.setEditor(ctx,Constants.sLoginToken,"");
					try {
						// The default account row is looked up by the fixed id s_default_id and is
						// deleted only if it is found. A database error is printed, and the flow
						// still goes on to open LoginActivity.
						Account	mAccount = OrmModelFactory.getModelDao(Account.class)
							.queryById("s_default_id");
						if(CheckHelper.notNull(mAccount)){
							OrmModelFactory.getModelDao(Account.class).delete(mAccount);
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}

					Intent intent = new Intent(ForgetPasswdActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				showTost(resultLoginDomain.info);

				break;
			}
		} else {
			MyViewTool.checkCentreError(ctx, code, object);
		}
	}
}
