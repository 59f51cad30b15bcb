/*
 * Collects user feedback and posts it to the server action passed in through the intent, closing
 * immediately if that action is missing. Submit reads the trimmed feedback and contact fields, and
 * requires only the feedback to be non-empty. The contact may be empty and is sent as is. The
 * reply arrives in handleHttpResult, where success shows the server message and closes the screen,
 * while a failure keeps the entered text so the user can retry.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseFragmentActivity{

	/**
	 * Request code passed to doHttp and matched as `what` in handleHttpResult.
	 */
	public static final int HANDLER_HTTP_RESULT=10;
	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	
	@ViewInject(R.id.et_feedback)
	EditText et_feedback;
	
	@ViewInject(R.id.et_contact)
	EditText et_contact;
	
	String content;
	/**
	 * Holds the contact field's text, sent under the "contact" key.
	 */
	String address;
	
	HttpResultDomain resultDomain;
	
	ActionDomain actionDomain;
	@Override
	protected boolean intentData() {
		Intent intent = getIntent();
		actionDomain = (ActionDomain) intent
				.getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		if (actionDomain == null) {
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile_feedback);
	}

	private void initTitle() {
		MyViewTool.setTitileInfo(this, "意见反馈", null);
	}
	@Override
	protected void initUI() {
		initTitle();
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				content = et_feedback.getText().toString().trim();
				address = et_contact.getText().toString().trim();
				
				if(TextUtils.isEmpty(content)){
					showTost("请输入反馈内容...");
				}else{
					feedback();
				}
			}
		});
	}

	protected void feedback() {
		
		// The dialog shown here is dismissed in handleHttpResult whatever the outcome.
		showDialog();
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("content", content);
		params.put("contact", address);
		
		
		Http2Service.doHttp(HttpResultDomain.class, actionDomain, params,
				this, HANDLER_HTTP_RESULT);
	
	}

	@Override
	protected void loadInitData() {

	}

	@Override
	protected void setUI() {
		
	}

	@Override
	public void handleHttpResult(int errCode, int what, Object data) {
		DismissDialog();
		setProgerssDismiss();
		// errCode 1 means the request completed; other codes go to checkCentreError. A non-1
		// api_status shows the server's info text and keeps the screen open.
		if (errCode == 1) {
			switch (what) {
			case HANDLER_HTTP_RESULT:
				resultDomain = (HttpResultDomain) data;
				if (resultDomain.api_status == 1) {
					showTost(resultDomain.info);
					finish();
				} else {
					showTost(resultDomain.info);
				}
				
				break;
			}
		} else {
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	
	}

}
