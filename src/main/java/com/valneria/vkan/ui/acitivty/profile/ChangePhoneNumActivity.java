/*
 * Runs a two-step phone number change: when the stored user already has a mobile, the number field
 * is locked to it, and the user must request and submit a code for that old number before
 * setNewPhoneNumMode clears the form for the new number. The same two buttons then request and
 * submit a code for the new number. Every server reply comes back through handleHttpResult, keyed
 * by the HANDLER_HTTP_ constants. The final success writes the new number into the local user
 * record and closes with RESULT_OK, while the get-code button's own label serves as a 60-second
 * countdown ticked by mHandler.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.DES3Tool;
import com.zalvolor.app.sdk.tool.StringTool;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneNumActivity extends BaseFragmentActivity {

	/**
	 * The HANDLER_HTTP_ values are request codes given to Http2Service.doHttp and returned as
	 * `what`; HANDLER_UPDATE_TIME is only used as a timer message on mHandler.
	 */
	public static final int HANDLER_HTTP_GET_CODE = 15;
	public static final int HANDLER_HTTP_VERIFY_OLD_CODE = 16;
	public static final int HANDLER_UPDATE_TIME = 17;
	public static final int HANDLER_HTTP_VERIFY_NEW_CODE = 18;

	/**
	 * Set on each button click from the number field, so after the last step it holds the number
	 * saved to the user record.
	 */
	String phoneNumber = null;
	@ViewInject(R.id.btn_get_code)
	Button btn_get_code;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;

	@ViewInject(R.id.et_phonenumber)
	EditText et_phonenumber;
	@ViewInject(R.id.et_code)
	EditText et_code;
	String old_phonenumber;
	/**
	 * Decides whether submit calls verifyNewCode or verifyOldCode.
	 */
	boolean setNewPhoneNumMode = false; // 设置新的手机号码标志 true表示当前输入的是新的号码
	HttpResultDomain resultDomain = null;
	ActionDomain actionDomain;
	UserDomain userDomain;

	/**
	 * A countdown still running keeps its queued tick; that tick fails to parse "获取验证码", counts
	 * down to -1 and resets the button, so the timer stops one second later.
	 */
	protected void setNewPhoneNumMode() {
		setNewPhoneNumMode = true;

		et_phonenumber.setText("");
		et_phonenumber.setEnabled(true);
		et_phonenumber.setHint("请输入新的手机号码");

		btn_get_code.setEnabled(true);
		btn_get_code.setText("获取验证码");
		et_code.setText("");

		MyViewTool.setTitileInfo(this, "更换手机号码", null);
		btn_submit.setText("提交");
	}

	@Override
	protected boolean intentData() {
		Intent intent = getIntent();
		actionDomain = (ActionDomain) intent.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		if (actionDomain == null) {
			finish();
			return false;
		}
		userDomain = commDBDAO.getUserDomain();
		if (userDomain != null) {
			old_phonenumber = userDomain.mobile;
		}
		if (TextUtils.isEmpty(old_phonenumber)) {
			setNewPhoneNumMode();
		} else {
			et_phonenumber.setText(old_phonenumber);
			et_phonenumber.setEnabled(false);
		}

		return true;
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		DismissDialog();
		if (errCode == 1) {
			switch (what) {
			case HANDLER_HTTP_GET_CODE:
				resultDomain = (HttpResultDomain) data;
				if (resultDomain.api_status == 1) {
					showTost(resultDomain.info);
					// Stays disabled until the countdown in mHandler reaches zero and re-enables
					// it.
					btn_get_code.setEnabled(false);
					startCodeTime();
				} else {
					showTost(resultDomain.info);
				}
				break;

			case HANDLER_HTTP_VERIFY_OLD_CODE:
				resultDomain = (HttpResultDomain) data;
				if (resultDomain.api_status == 1) {
					setNewPhoneNumMode();
				} else {
					showTost(resultDomain.info);
				}

				break;
			case HANDLER_HTTP_VERIFY_NEW_CODE:
				resultDomain = (HttpResultDomain) data;
				if (resultDomain.api_status == 1) {
					// Only the local copy is updated here; with no stored user, the activity still
					// returns RESULT_OK.
					if (userDomain != null) {
						userDomain.mobile = phoneNumber;
						commDBDAO.insertUser(userDomain);
					}
					
					setResult(Activity.RESULT_OK);
					finish();

				} else {
					showTost(resultDomain.info);
				}

				break;

			default:
				break;
			}

		} else {
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}

	protected void startCodeTime() {
		// The label text is the countdown state itself; mHandler reads it back each second.
		btn_get_code.setText("60");
		mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_TIME, 1000);
	}

	/**
	 * Created with no Looper argument, so it posts to the thread that builds the activity, letting
	 * it change views directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_UPDATE_TIME:
				// Example: label "60" becomes 59 and reschedules; label "1" becomes 0 and resets
				// the button, giving 60 one-second ticks. A non-numeric label leaves int_time at
				// 0, so it resets at once.
				String remind_time = btn_get_code.getText().toString();
				int int_time = 0;
				try {
					int_time = Integer.valueOf(remind_time);
				} catch (Exception e) {
				}

				if (--int_time > 0) {
					btn_get_code.setText(int_time + "");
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
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_change_phonenum);
	}

	private void initTitle() {
		MyViewTool.setTitileInfo(this, "安全验证", null);
		btn_submit.setText("提交");
	}

	@Override
	protected void setUI() {

	}

	@Override
	protected void initUI() {
		initTitle();

		btn_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				phoneNumber = et_phonenumber.getText().toString();
				if (StringTool.matePhoneNumber(phoneNumber)) {
					getVerifyCode();
				} else {
					Toast.makeText(ct, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				phoneNumber = et_phonenumber.getText().toString().trim();
				String verifyCode = et_code.getText().toString().trim();
				
				// The empty-code check comes first so that message wins over the phone-format
				// message.
				if(TextUtils.isEmpty(verifyCode)){
					Toast.makeText(ct, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else if (StringTool.matePhoneNumber(phoneNumber) && !TextUtils.isEmpty(verifyCode)) {

					if (setNewPhoneNumMode) {
						verifyNewCode(verifyCode);
					} else {
						verifyOldCode(verifyCode);
					}

				} else {
					Toast.makeText(ct, "您的手机号好像有误哦~", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void loadInitData() {

	}

	void getVerifyCode() {
		// The endpoint is found in the local store by rel; if it is missing, the screen closes. If
		// DES3Tool.encode throws, no dialog is shown and no request is sent, because showDialog
		// runs after encoding.
		ActionDomain tempActionDomain = commDBDAO.getActionDomainByRel(RelUtil.ACCOUNT_GET_CODE);
		if (tempActionDomain == null) {
			showTost("没有找到服务器接口");
			finish();
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// 对电话号码加密
				params.put("mobile", DES3Tool.encode(phoneNumber));
				params.put("type", RelUtil.USER_VERFY_PHONE_CHANGE_PHONE);
				showDialog(false);
				Http2Service.doHttp(HttpResultDomain.class, tempActionDomain, params, this, HANDLER_HTTP_GET_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void verifyOldCode(String code) {
		// Old-number check reuses the get-code endpoint, adding the code to the same mobile and
		// type parameters.
		ActionDomain tempActionDomain = commDBDAO.getActionDomainByRel(RelUtil.ACCOUNT_GET_CODE);
		if (tempActionDomain == null) {
			showTost("没有找到服务器接口");
			finish();
		} else {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// 对电话号码加密
				params.put("mobile", DES3Tool.encode(phoneNumber));
				params.put("code", code);
				params.put("type", RelUtil.USER_VERFY_PHONE_CHANGE_PHONE);

				showDialog(false);
				Http2Service.doHttp(HttpResultDomain.class, tempActionDomain, params, this, HANDLER_HTTP_VERIFY_OLD_CODE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The final check posts to the action from the intent instead of a looked-up one, and sends no
	 * type parameter.
	 */
	protected void verifyNewCode(String code) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// 对电话号码加密
			params.put("mobile", DES3Tool.encode(phoneNumber));
			params.put("code", code);

			showDialog(false);
			Http2Service.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_VERIFY_NEW_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
