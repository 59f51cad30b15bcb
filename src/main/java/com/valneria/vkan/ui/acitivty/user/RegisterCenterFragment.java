/*
 * Login/register screen: a ViewPager holds LoginFragment and RegisterFragment, and the buttons
 * below start a ShareSDK third-party login. A button click calls authorize, and the platform
 * reports back to onComplete. onComplete stores userDomain and posts sThirdInfo to mHandler, which
 * calls loginThird. loginThird sends the HTTP request, and its answer reaches handleHttpResult
 * under sLoginAgency. On success that code saves the user, sets Constants.sLogin and may register
 * XG push, whose token goes to the server through registerXgToServer under sRegisterXG.
 */
package com.valneria.vkan.ui.acitivty.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.valneria.vkan.R;
import com.valneria.vkan.base.fragment.BaseFragment;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.share.ShareTool;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.tool.ThirdSwitchTool;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GrowingUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.comm.LoginDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.login.LoginFragment;
import com.valneria.vkan.ui.acitivty.login.RegisterFragment;
import com.valneria.vkan.ui.acitivty.login.notifyParaentUpdateListener;
import com.valneria.vkan.ui.acitivty.tabhost.MainTabActivity;
import com.valneria.vkan.ui.view.ViewPagerIndicator;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** 登录注册 */
public class RegisterCenterFragment extends BaseFragment implements PlatformActionListener
{

    @Bind(R.id.indicator)
    ViewPagerIndicator mIndicator;

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Page order is fixed by initUI: index 0 is LoginFragment and index 1 is RegisterFragment.
     * initListener casts by these positions, and mDatas gives the titles in the same order.
     */
    private List<BaseFragment> mTabContents = new ArrayList<>();

    private FragmentPagerAdapter mAdapter;

    @Bind(R.id.iv_sinaBlog)
    View btn_blog;

    @Bind(R.id.iv_weChat)
    View btn_weChat;

    @Bind(R.id.iv_tencent)
    View btn_login_qq;

	/**
	 * Kept as a field because the XG push callback reads the logged-in user id from it after
	 * handleHttpResult has returned.
	 */
	private LoginDomain resultDomain;

	/**
	 * Set by onComplete from the platform's stored account data and read later by mHandler and
	 * handleHttpResult.
	 */
	private UserDomain userDomain;

    @Bind(R.id.tv_other_type)
    TextView tv_other_type;

    private List<String> mDatas = Arrays.asList("登录", "注册");

    public static RegisterCenterFragment newInstance()
    {
        Bundle args = new Bundle();
        RegisterCenterFragment fragment = new RegisterCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ThirdSwitchTool returns a bit mask, and each button is hidden when its flag bit is clear.
     * For example, a mask containing only FLAG_QQ leaves the QQ button visible and hides the Weibo
     * and WeChat buttons.
     */
    protected void setThirdLoginSwitch()
    {
        int is_switch_flag = ThirdSwitchTool.isAvilibleThird(ctx);
        if ((ThirdSwitchTool.FLAG_QQ & is_switch_flag) == 0)
        {
            btn_login_qq.setVisibility(View.GONE);
        }

        if ((ThirdSwitchTool.FLAG_SINA & is_switch_flag) == 0)
        {
            btn_blog.setVisibility(View.GONE);
        }

        if ((ThirdSwitchTool.FLAG_WX & is_switch_flag) == 0)
        {
            btn_weChat.setVisibility(View.GONE);
        }
    }

    /**
     * sLoginAgency and sRegisterXG are passed to HttpService as the request code and route
     * responses in handleHttpResult. sThirdInfo is used only as a Handler message code.
     */
    private static final int sThirdInfo = 2000;//第三方
	private static final int sLoginAgency = 2001;
    private static final int sRegisterXG = 2003;


    @Override
    public void handleHttpResult(int responseCode, int what, Object data)
    {
        // Any progress dialog is closed for every response, before the request code is checked.
        dismissDialog();
        switch (what)
        {
            case sLoginAgency:
                resultDomain = (LoginDomain) data;
                if (resultDomain.api_status == 1)
                {

                    UserDomain mUser =  resultDomain.data.user;
                    // Reads userDomain.source, which onComplete set, so this branch expects the
                    // third-party authorization to have run first.
                    MobclickAgent.onProfileSignIn(userDomain.source, mUser.id);
                    UserDao.getUserDao().addUser(mUser);
                    // From here on, MyCenterFragment.switchFragment shows the user center instead
                    // of this screen.
                    Constants.sLogin = true;
                    GrowingUtils.setUserLogin(mUser.id, mUser.nickname);
                    String id = "00000" + resultDomain.data.user.id;
                    //信鸽注册
                    boolean isSend = SharePresHelper.getSharedPreferences(ctx,
                            Constants.sIsSendNotification, true);
                    if (isSend)
                    {
                        XGPushManager.registerPush(ctx.getApplicationContext(), id,
                                new XGIOperateCallback()
                                {
                                    @Override
                                    public void onSuccess(Object data, int flag)
                                    {

                                        // Uses the resultDomain field, not a local, because this
                                        // runs asynchronously after the login response has been
                                        // handled.
                                        registerXgToServer(data.toString(), resultDomain.data.user.id);

                                    }

                                    @Override
                                    public void onFail(Object data, int errCode, String msg)
                                    {
                                    }
                                });
                    }

                    // Records in shared preferences that the current login came through a
                    // third-party platform.
                    SharePresHelper.setEditor(ctx, "LOGIN_THIRD", true);
                    // Page switching happens only when hosted by MainTabActivity; any other host
                    // just keeps this screen.
                    FragmentActivity fa = getActivity();
                    if (fa instanceof MainTabActivity) {
                        ((MainTabActivity)fa).switchPage(3);
                    }
                }
                else
                {
                    showToast(resultDomain.info);
                }
                break;
            case sRegisterXG://注册信鸽
                // This local shadows the resultDomain field, so the stored login result is left
                // untouched by the push-registration response.
                HttpResultDomain resultDomain = (HttpResultDomain) data;
                if (resultDomain.api_status == 1)
                {
                    showToast(resultDomain.info);
                }
                break;
        }
    }



    /**
     * 登录
     * @param type 登录类型，如qq,weibo,wechat
     * @param openid  认证唯一标识id,
     * @param nickname 昵称,
     * @param sex 性别,
     * @param img_url 第三方登录头像url
     */
    protected void loginThird(String type,String openid,String nickname,
                              String sex,String img_url)
    {
        ActionDomain mAction = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_THIRD_LOGIN);
        // When no POST action is configured for third-party login, only a failure toast is shown
        // and no request is sent.
        if(CheckHelper.isNull(mAction))
        {
            showToast("第三方登录失败");
        }
        else
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("openid", openid);
            params.put("nickname", nickname);
            params.put("sex", sex);
            params.put("img_url", img_url);
            // The response comes back to handleHttpResult on this fragment with request code
            // sLoginAgency, parsed as LoginDomain.
            HttpService.doHttp(LoginDomain.class, mAction, params, this, sLoginAgency);
        }
    }

    @Override
    protected void loadInitData()
    {
    }

    @Override
    protected View createView(LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.activity_register, null);
        return view;
    }

    @Override
    protected void initUI()
    {
        // Must run after the views are bound, because it changes the visibility of the bound
        // buttons.
        setThirdLoginSwitch();
        mTabContents.add(LoginFragment.newInstance());
        mTabContents.add(RegisterFragment.newInstance());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager())
        {
            @Override
            public int getCount()
            {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return mTabContents.get(position);
            }
        };

        // Called after both pages are added, because it casts mTabContents entries 0 and 1.
        initListener();
        mIndicator.setTabItemTitles(mDatas);
        mViewPager.setAdapter(mAdapter);
        // The indicator is attached after the adapter is set and starts on page 0, the login tab.
        mIndicator.setViewPager(mViewPager, 0);
    }

    private void initListener()
    {
        btn_blog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setUmengEvent(R.string.myweibo, null);
                authorize(new SinaWeibo(ctx));
            }
        });

        ((LoginFragment) mTabContents.get(0))
                .setNotifyUpdateListener(new notifyParaentUpdateListener()
                {
                    @Override
                    public void notifyUpdate()
                    {
                        // A finished login or registration on either tab moves the host
                        // MainTabActivity to another tab; other hosts ignore it.
                        FragmentActivity fa = getActivity();
                        if(fa instanceof MainTabActivity) {
                            ((MainTabActivity)getActivity()).switchTab(3);
                        }
                    }
                });

        ((RegisterFragment) mTabContents.get(1))
                .setNotifyUpdateListener(new notifyParaentUpdateListener()
                {
                    @Override
                    public void notifyUpdate()
                    {
                        FragmentActivity fa = getActivity();
                        if(fa instanceof MainTabActivity) {
                            ((MainTabActivity)getActivity()).switchTab(3);
                        }
                    }
                });

        btn_weChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setUmengEvent(R.string.myweixin, null);
                authorize(new Wechat(ctx));
            }
        });

        btn_login_qq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setUmengEvent(R.string.myqq, null);
                authorize(new QZone(ctx));
            }
        });

    }

    private void authorize(Platform plat)
    {
        // A cached platform account that has a user id is removed, so showUser asks for a fresh
        // authorization instead of reusing the old one.
        if (plat.isValid())
        {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId))
            {
                plat.removeAccount();
            }
        }
        showDialog();
        String name = plat.getName();
        // SSO is turned off for Weibo, QZone and WeChat, and turned on for any other platform.
        if (ShareTool.NAME_SINAWEIBO.equals(name))
        {
            plat.SSOSetting(false);
        }
        else if (ShareTool.NAME_QZONE.equals(name))
        {
            plat.SSOSetting(false);
        }
        else if (ShareTool.NAME_WECHAT.equals(name))
        {
            plat.SSOSetting(false);
        }
        else
        {
            plat.SSOSetting(true);
        }
        plat.setPlatformActionListener(this);
        // Requests the current user's profile. The outcome arrives at onComplete, onError or
        // onCancel on this fragment, since it is the action listener.
        plat.showUser(null);
    }

    @Override
    protected void setUI()
    {
    }

    @Override
    public void onResume()
    {
        // Closes the progress dialog 3000 ms after each resume, so a dialog opened by authorize
        // does not stay up if no platform callback arrives.
        mHandler.sendEmptyMessageDelayed(sDismisDialog, 3000);
        super.onResume();
    }


    private void registerXgToServer(String token,String user_id)
    {
        // When no push-registration action is configured, the call does nothing.
        ActionDomain actionDomain = RelConstants.getAction(Method.POST,
                RelConstants.sRegisterPushDeviceXG);
        if (actionDomain != null)
        {
            HashMap<String, String> params = new HashMap<String, String>();
		    params.put("device_token", token);
		    params.put("user_id", user_id);
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, sRegisterXG);
        }
    
    }
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map)
    {
		String platformName = platform.getName();

		// The platform's stored user id becomes the openid sent to the server as tokenkey.
		String token =  platform.getDb().getUserId();
        dismissDialog();
        // Each known platform builds a UserDomain with its own type string. A null map counts as
        // failure, and platforms with other names are ignored.
        if (platformName.equals(ShareTool.NAME_SINAWEIBO))
        {
            if (map != null)
            {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "weibo";
                userDomain = new UserDomain(token, type, name, head_url);
                // The login is handed to mHandler, so loginThird runs on the thread that created
                // this fragment instead of inside the ShareSDK callback.
                mHandler.sendEmptyMessage(sThirdInfo);

                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            }
            else
            {
                ShareTool.showNotification(2000, "SINA登录失败", mHandler, ctx);
            }
        }
        else if (platformName.equals(ShareTool.NAME_QZONE))
        {
            if (map != null)
            {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "qq";
                userDomain = new UserDomain(token, type, name, head_url);
                mHandler.sendEmptyMessage(sThirdInfo);
                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            }
            else
            {
                ShareTool.showNotification(2000, "QQ登录失败", mHandler, ctx);
            }
        }
        else if (platformName.equals(ShareTool.NAME_WECHAT))
        {
            if (map != null)
            {
                String name = platform.getDb().getUserName();
                String head_url = platform.getDb().getUserIcon();
                String type = "wechat";
                userDomain = new UserDomain(token, type, name, head_url);
                mHandler.sendEmptyMessage(sThirdInfo);
                ShareTool.showNotification(2000, "授权成功", mHandler, ctx);
            }
            else
            {
                ShareTool.showNotification(2000, "微信登录失败", mHandler, ctx);
            }
        }
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        // onError and onCancel only close the dialog and notify, leaving any earlier userDomain in
        // place.
        dismissDialog();
        ShareTool.showNotification(2000, "授权失败", mHandler, ctx);
    }
    
    @Override
    public void onCancel(Platform platform, int action)
    {
        dismissDialog();
        ShareTool.showNotification(2000, "第三方授权登录失败", mHandler, ctx);
    }


    /**
     * A final int with a constant initializer, which is what allows it to be used as a case label
     * in handleMessage.
     */
    private final int sDismisDialog = 102;
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case sThirdInfo:
                    // userDomain is null until some authorization has completed. Sex is always
                    // sent as "0".
                    if (userDomain != null)
                    {
                        loginThird(userDomain.source, userDomain.tokenkey, userDomain.username, "0",
                                userDomain.head_url);
                    }
                    else
                    {
                        showToast("第三方验证失败");
                    }
                    break;
                case sDismisDialog:
                    dismissDialog();
                    break;
            }
        };
    };
    
}
