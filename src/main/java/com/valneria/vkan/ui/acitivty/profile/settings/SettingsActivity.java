/*
 * Runs the settings screen, which toggles push notifications, clears two image cache folders,
 * opens password change and profile editing, and logs the user out. intentData reads the actions
 * and intent extras and sums both cache folder sizes into fileSize, which initUI shows in
 * tv_cache. Cache clearing runs on a worker thread and reports back through mHandler, which
 * measures the folders again on the main thread. Logout is sent through Http2Service and finishes
 * in handleHttpResult, which resets CommUtil login state, the stored user and account records, and
 * push registration, then closes the screen.
 */
package com.valneria.vkan.ui.acitivty.profile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.business.html.Http2Service;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.uitl.CommUtil;
import com.valneria.vkan.comm.uitl.PathUtil;
import com.valneria.vkan.comm.uitl.RelUtil;
import com.valneria.vkan.domain.http.service.login.HttpResultLogoutDomain;
import com.valneria.vkan.domain.http.service.profile.HttpResultSettingDomain;
import com.valneria.vkan.domain.logo.AccountDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;
import com.valneria.vkan.ui.acitivty.login.LoginActivity;
import com.valneria.vkan.ui.acitivty.profile.ChangePasswdActivity;
import com.valneria.vkan.ui.acitivty.profile.ProfileActivity;
import com.valneria.vkan.ui.dialog.DialogHelper;
import com.zalvolor.app.sdk.domain.ActionDomain;
import com.zalvolor.app.sdk.domain.HttpResultDomain;
import com.zalvolor.app.sdk.tool.FileTool;
import com.zalvolor.app.sdk.tool.IntentTool;
import com.zalvolor.app.sdk.tool.SharedPreferencesTool;
import com.zalvolor.app.sdk.tool.ViewTool;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SettingsActivity extends BaseFragmentActivity
{
	@ViewInject(R.id.cb_msg_set)
	CheckBox cb_msg_set;
	@ViewInject(R.id.btn_logout)
	View btn_logout;
	
	@ViewInject(R.id.ll_clear)
	View ll_clear;
	@ViewInject(R.id.tv_cache)
	TextView tv_cache;
	
	@ViewInject(R.id.ll_msg_set)
	View ll_msg_set;
	
	@ViewInject(R.id.ll_edit_data)
	LinearLayout ll_edit_data;
	
	public static final int	REQUESTCODE_MSG_PUSH	= 0x15;
	/**
	 * Message code that the cache-clearing thread sends to mHandler once both folders are cleared.
	 */
	public static final int	HANDLER_DEL_FILE		= 0x0b;
	/**
	 * Request code passed to Http2Service for the logout call and matched again in
	 * handleHttpResult.
	 */
	public static final int	HANDLER_HTTP_LOGOUT		= 0x1f;
	
	private static final int HANDLER_HTTP_REGISTERXG = 0x26;
	ActionDomain actionDomain;
	@ViewInject(R.id.ll_change_pwd)
	View ll_change_pwd;
	private List<ActionDomain>	actions;
	ActionDomain feedBackAction,aboutAction,changePwdAction,editdataAction;
	HttpResultLogoutDomain	logoutResult;
	HttpResultSettingDomain resultDomain;
	private UserDomain userdomain;
	@Override
	
	protected boolean intentData()
	{
		feedBackAction = commDBDAO.getActionDomainByRel(RelUtil.MAIN_FEEDBACK);
		aboutAction = commDBDAO.getActionDomainByRel(RelUtil.MY_ABOUT);
		changePwdAction = commDBDAO.getActionDomainByRel(RelUtil.ACCOUNT_CHANGE_PWD);
		// editdataAction and userdomain come from the launching intent and are forwarded unchanged
		// to ProfileActivity when the edit-data row is tapped.
		editdataAction = (ActionDomain) getIntent().getSerializableExtra(CommUtil.EXTRA_ACTIONDOMAIN);
		userdomain = (UserDomain) getIntent().getSerializableExtra("extra_user");
		image_path1 = PathUtil.XUTILS_CACHE;
		image_path2 = PathUtil.PHOTOCACHEPIC;
		// fileSize is the total of both folders, so 3 MB in one and 1 MB in the other shows as 4
		// MB in tv_cache.
		long s = FileTool.getFileFolderSize(image_path1);
		long s1 = FileTool.getFileFolderSize(image_path2);
		fileSize = s + s1;
		return true;
	}
	
	private void initTitle()
	{
		// The password row needs a logged-in user whose "LOGIN_THIRD" flag is false, which is also
		// its default. The edit-data row needs only a logged-in user.
		boolean isthired = SharedPreferencesTool.getSharedPreferences(ct, "LOGIN_THIRD", false);
		if (!isthired && CommUtil.IS_LOGIN)
		{
			ll_change_pwd.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_change_pwd.setVisibility(View.GONE);
		}
		if (CommUtil.IS_LOGIN)
		{
			ll_edit_data.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_edit_data.setVisibility(View.GONE);
		}
		ViewTool.setTitileInfo(this, "设置", null, R.id.tv_title_info, R.id.iv_left);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_profile_settings);
	}
	
	@Override
	protected void initUI()
	{
		initTitle();
		// The notification preference defaults to true, so the checkbox starts checked when
		// nothing has been stored.
		if (SharedPreferencesTool.getSharedPreferences(ct, CommUtil.IS_SEND_NOTIFICATION, true))
		{
			cb_msg_set.setChecked(true);
		}
		else
		{
			cb_msg_set.setChecked(false);
		}
		btn_logout.setVisibility(CommUtil.IS_LOGIN ? View.VISIBLE : View.GONE);
		tv_cache.setText(Formatter.formatFileSize(ct, fileSize));
		// Listeners are attached after setChecked, so setting the initial checkbox state does not
		// trigger the push register or unregister callback.
		initListener();
	}
	
	@Override
	protected void setUI()
	{
		
	}
	
	private void initListener()
	{
		cb_msg_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Checking stores true and registers with XGPushManager, using "00000" plus
					// the user id as the account when logged in and no account otherwise.
					// Unchecking stores false and unregisters.
					if (isChecked)
					{
						SharedPreferencesTool.setEditor(ct, CommUtil.IS_SEND_NOTIFICATION, true);
						
						if (CommUtil.IS_LOGIN)
						{
							UserDomain userDomain = commDBDAO.getUserDomain();
							String token = userDomain.id;
							token = "00000" + token;
							XGPushManager.registerPush(getApplicationContext(), token);
						}
						else
						{
							XGPushManager.registerPush(getApplicationContext());
						}
						
					}
					else
					{
						SharedPreferencesTool.setEditor(ct, CommUtil.IS_SEND_NOTIFICATION, false);
						XGPushManager.unregisterPush(ct);
					}
				}
			});
		btn_logout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					logout();
				}
			});
		ll_change_pwd.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(ct, ChangePasswdActivity.class);
					intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN, changePwdAction);
					IntentTool.startActivity(ct, intent);
				}
			});
		ll_clear.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// fileSize holds the value measured at start or after the last clear, and zero
					// or less shows a toast instead of the confirm dialog.
					if (fileSize <= 0)
					{
						showTost("没有缓存...");
					}
					else
					{
						
						DialogHelper.createMessageDialog(ct, "提示", "确定要清除所有缓存数据吗?", null, new View.OnClickListener()
							{
								
								@Override
								public void onClick(View v)
								{
									// The progress dialog shown here is dismissed by mHandler once
									// the worker thread posts HANDLER_DEL_FILE. Deleting off the
									// main thread keeps the UI responsive, and the handler brings
									// the result back to the main thread for the view update.
									showDialog();
									new Thread()
									{
										public void run()
										{
											FileTool.clearFolder(new File(image_path1));
											FileTool.clearFolder(new File(image_path2));
                                            mHandler.sendEmptyMessage(HANDLER_DEL_FILE);
										}
									}.start();
								}
							});
					}
				}
			});
		
		ll_edit_data.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Login state is checked at click time, so a user who is not logged in is sent
					// to LoginActivity instead of the profile screen.
					if (!CommUtil.IS_LOGIN)
					{
						IntentTool.startActivity(ct, LoginActivity.class);
					}
					else
					{
						Intent intent = new Intent(ct, ProfileActivity.class);
						intent.putExtra("extra_user", userdomain);
						intent.putExtra(CommUtil.EXTRA_ACTIONDOMAIN,editdataAction);
						startActivity(intent);
					}
				}
			});
	}
	
	/** 退出登录 */
	protected void logout()
	{
		// With no action stored for ACCOUNT_LOGOUT the tap does nothing. Otherwise the dialog
		// shown here is closed in handleHttpResult.
		ActionDomain tempAction = commDBDAO.getActionDomainByRel(RelUtil.ACCOUNT_LOGOUT);
		if (tempAction != null)
		{
			showDialog();
			Http2Service.doHttp(HttpResultLogoutDomain.class, tempAction, this, HANDLER_HTTP_LOGOUT);
		}
	}
	
	/**
	 * A Handler built without a Looper uses the looper of the thread constructing the activity, so
	 * handleMessage runs there and may touch views. DismissDialog runs for every message.
	 */
	Handler	mHandler	= new Handler()
						{
							public void handleMessage(Message msg)
							{
								DismissDialog();
								switch (msg.what)
								{
								case HANDLER_DEL_FILE:
									// The folders are measured again instead of setting zero, so
									// any files that remain after clearing are still counted.
									fileSize = FileTool.getFileFolderSize(image_path1) + FileTool.getFileFolderSize(image_path2);
									tv_cache.setText(Formatter.formatFileSize(ct, fileSize));
									break;
								
								default:
									break;
								}
							};
						};
	long fileSize;
	String image_path1;
	String image_path2;
	
	@Override
	protected void loadInitData()
	{
		
	}
	
	@Override
	public void handleHttpResult(int errCode, int what, Object data)
	{
		// The dialog is dismissed for every result, whether success or error.
		DismissDialog();
		// Only errCode 1 is handled here. Every other code goes to MyViewTool.checkCentreError.
		if (errCode == 1)
		{
			switch (what)
			{
			
			case HANDLER_HTTP_LOGOUT:
				logoutResult = (HttpResultLogoutDomain) data;
				// Logout counts as done only when api_status is 1 and data is present. The
				// returned token replaces CommUtil.TOKEN and is stored as the new account after
				// the user and account records are deleted. Otherwise the server's info text is
				// shown.
				if (logoutResult.api_status == 1 && logoutResult.data != null)
				{
					CommUtil.TOKEN = logoutResult.data.token;
					CommUtil.IS_LOGIN = false;
					SharedPreferencesTool.setEditor(ct, "LOGIN_THIRD", false);
					commDBDAO.delUserDomain();
					commDBDAO.delAccount();
					commDBDAO.setAccount(new AccountDomain(logoutResult.data.token));
					// After logout, push is registered again with account "*", but only if
					// notifications are still enabled.
					boolean isEnabled = SharedPreferencesTool.getSharedPreferences(ct, CommUtil.IS_SEND_NOTIFICATION, true);
					if (isEnabled)
					{
						XGPushManager.registerPush(getApplicationContext(), "*");
					}
					finish();
				}
				else
				{
					showTost(logoutResult.info);
				}
				break;
			
			case HANDLER_HTTP_REGISTERXG:
				// Reply to registerXgToServer. Its info text is shown only when api_status is 1.
				HttpResultDomain resultDomain2 = (HttpResultDomain) data;
				if (resultDomain2.api_status == 1)
				{
					showTost(resultDomain2.info);
				}
				break;
			default:
				break;
			}
		}
		else
		{
			MyViewTool.checkCentreError(ct, errCode, data);
		}
	}
	
	/**
	 * 需要传递的参数：
	 * 1、device_token
	 * 2、user_id
	 * @param token //设备唯一标识
	 * @param id
	 */
	private void registerXgToServer(String token ,String id) {
		// Sends device_token and user_id under the MAIN_REGISTER_PUSH_DEVICE action, returning
		// silently when that action is not stored. The reply comes back as
		// HANDLER_HTTP_REGISTERXG.
		ActionDomain actionDomain = commDBDAO.getActionDomainByRel(RelUtil.MAIN_REGISTER_PUSH_DEVICE);
		if(actionDomain==null){
			return ;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("device_token",token);
		params.put("user_id", id);


		Http2Service.doHttp(HttpResultDomain.class, actionDomain,params, this, HANDLER_HTTP_REGISTERXG);

	}
	

}
