/*
 * Runs the settings screen: it shows profile, password, contacts, cache, feedback, update, about,
 * guide and logout rows according to login state, and sends each click to another screen or an
 * action. intentData reads the intent extras and measures two cache folders; initView then uses
 * those values to fill in the rows and attach listeners. The notification checkbox and a
 * successful logout both register the device with XG push, and registerXgToServer then reports the
 * returned token to the server. HTTP replies come back through handleHttpResult, keyed by the
 * HANDLER_HTTP_* codes. Login state lives in shared fields such as Constants.sLogin and
 * Constants.sToken and in preferences, which this class both reads and changes.
 */
package com.valneria.vkan.ui.acitivty.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.PathConstants;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.comm.tool.FileTool;
import com.valneria.vkan.comm.tool.MyViewTool;
import com.valneria.vkan.comm.tool.SharePresHelper;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.GrowingUtils;
import com.valneria.vkan.comm.uitl.ImgUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.dao.UserDao;
import com.valneria.vkan.db.Entity.Account;
import com.valneria.vkan.db.OrmModelFactory;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.base.UpdateAPPDomain;
import com.valneria.vkan.domain.comm.LogoutDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.ui.acitivty.article.DispatchActivity;
import com.valneria.vkan.ui.acitivty.friend.ContactFriendsActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.AboutActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.EditPasswdActivity;
import com.valneria.vkan.ui.acitivty.profile.setting.FeedBackActivity;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;
import com.valneria.vkan.ui.widgets.CircleImageView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 *
 */
public class SettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private final static String TAG = SettingsActivity.class.getSimpleName();
    // UI
    private RelativeLayout rl_header, rl_changePwd, rl_address, rl_clearCache, rl_advise, rl_updateVersion, rl_aboutAs, rl_logout,rl_dispatch;
    private ImageView iv_back;
    private TextView tv_title, tv_cache, tv_user_name;
    private CircleImageView iv_head;
    private CheckBox cb_setMessage;
    // acition
    private ActionDomain editAction, changePwdAction;
    /**
     * Last logout reply, assigned in handleHttpResult before its status and data are checked.
     */
    private LogoutDomain logoutResult;
    /**
     * Request codes passed to HttpService.doHttp and returned as `what` in handleHttpResult, so
     * each reply reaches its own branch; the two values must stay distinct.
     */
    private final static int HANDLER_HTTP_REGISTERXG = 0x0011;
    private final static int HANDLER_HTTP_LOGOUT = 0x0012;
    /**
     * The two cache folders that are measured and cleared; fileSize is their combined byte count,
     * shown in tv_cache and used to decide whether clearing is offered.
     */
    private String imageCache, imagePath;
    private long fileSize;
    /**
     * User passed in as "extra_user"; replaced by the profile screen's result in onActivityResult
     * and sent back out when the header row opens that screen.
     */
    private UserDomain userDomain;

    /**
     * Collects the inputs that initView reads (userDomain, fileSize), so it must have run before
     * the views are filled. The extras may be absent, in which case editAction and userDomain stay
     * null. Returns true unconditionally.
     */
    @Override
    protected boolean intentData() {
        this.changePwdAction = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_CHANGE_PWD);
        this.editAction = (ActionDomain) getIntent().getSerializableExtra(Constants.sExtraActionDomain);
        this.userDomain = (UserDomain) getIntent().getSerializableExtra("extra_user");
        imageCache = PathConstants.sUtilsCache;
        imagePath = PathConstants.sImageCache;
        // Both folders are measured on the calling thread, and their sizes are added into a single
        // total.
        fileSize = FileTool.getFileFolderSize(imageCache) + FileTool.getFileFolderSize(imagePath);
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_settings);
    }

    /**
     * Binds the views, sets row visibility from login state, and attaches listeners. The checkbox
     * listener is attached only after its initial state is set.
     */
    @Override
    protected void initView() {
        rl_header = (RelativeLayout) this.findViewById(R.id.rl_header);
        rl_changePwd = (RelativeLayout) this.findViewById(R.id.rl_changePwd);
        rl_address = (RelativeLayout) this.findViewById(R.id.rl_address);
        rl_clearCache = (RelativeLayout) this.findViewById(R.id.rl_clearCache);
        rl_advise = (RelativeLayout) this.findViewById(R.id.rl_advise);
        rl_updateVersion = (RelativeLayout) this.findViewById(R.id.rl_updateVersion);
        rl_aboutAs = (RelativeLayout) this.findViewById(R.id.rl_aboutAs);
        rl_logout = (RelativeLayout) this.findViewById(R.id.rl_logout);
        rl_dispatch = (RelativeLayout) this.findViewById(R.id.rl_dispatch);
        iv_head = (CircleImageView) this.findViewById(R.id.iv_head);
        tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
        cb_setMessage = (CheckBox) this.findViewById(R.id.cb_setMessage);
        tv_title = (TextView) this.findViewById(R.id.tv_title_info);
        tv_cache = (TextView) this.findViewById(R.id.tv_cache);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        // Password change needs both conditions: a user who is logged in and did not sign in
        // through a third party. For example, with sLogin true and "LOGIN_THIRD" true, the row is
        // hidden.
        if (!SharePresHelper.getSharedPreferences(getApplicationContext(), "LOGIN_THIRD", false) && Constants.sLogin) {
            rl_changePwd.setVisibility(View.VISIBLE);
        } else {
            rl_changePwd.setVisibility(View.GONE);
        }
        //是否登录
        if (Constants.sLogin) {
            rl_header.setVisibility(View.VISIBLE);
            rl_logout.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.VISIBLE);
            // Without a passed user, the header row stays visible but keeps its layout defaults;
            // without img_info, the avatar is not loaded.
            if (userDomain != null) {
                tv_user_name.setText(userDomain.nickname);
                if (userDomain.img_info != null) {
                    ImgUtils.loadHeadDefBitmap(userDomain.img_info.src, iv_head);
                }
            }
        } else {
            rl_header.setVisibility(View.GONE);
            rl_logout.setVisibility(View.GONE);
            rl_address.setVisibility(View.GONE);
        }
        // The preference defaults to true, so the box starts checked until the user turns
        // notifications off.
        if (SharePresHelper.getSharedPreferences(getApplicationContext(), Constants.sIsSendNotification, true)) {
            cb_setMessage.setChecked(true);
        } else {
            cb_setMessage.setChecked(false);
        }
        tv_title.setText("设置");
        tv_cache.setText(Formatter.formatFileSize(this, fileSize));
        iv_back.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        rl_header.setOnClickListener(this);
        rl_changePwd.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_clearCache.setOnClickListener(this);
        rl_advise.setOnClickListener(this);
        rl_updateVersion.setOnClickListener(this);
        rl_aboutAs.setOnClickListener(this);
        rl_dispatch.setOnClickListener(this);
        // Because the listener is attached after setChecked, the initial state above does not
        // trigger a push registration; only a user toggle does.
        cb_setMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePresHelper.setEditor(getApplicationContext(), Constants.sIsSendNotification, true);
                    if (Constants.sLogin) {
                        // Reads the stored current user rather than the passed userDomain, so the
                        // id used here comes from UserDao.
                        final UserDomain userDomain = UserDao.getUserDao().getCurrUser();
                        // The push account is the user id with "00000" in front; an id of "42"
                        // gives "0000042".
                        final String account = "00000" + userDomain.id;
                        XGPushManager.registerPush(getApplicationContext(), account, new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                // On success, the string form of the callback object is reported
                                // as the device token together with the user id. Failures are
                                // ignored.
                                registerXgToServer(o.toString(), userDomain.id);
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {
                            }
                        });
                    } else {
                        // When logged out, the device registers without an account and reports an
                        // empty user id.
                        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                            @Override
                            public void onSuccess(Object o, int i) {
                                registerXgToServer(o.toString(), "");
                            }

                            @Override
                            public void onFail(Object o, int i, String s) {
                            }
                        });
                    }
                } else {
                    // Turning the box off saves false and unregisters from XG. No request is sent
                    // to the server in this case.
                    SharePresHelper.setEditor(getApplicationContext(), Constants.sIsSendNotification, false);
                    XGPushManager.unregisterPush(getApplicationContext());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // All rows and the back button share this handler, which dispatches on the clicked view's
        // id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opened for a result with request code 0, so the edited user comes back through
            // onActivityResult.
            case R.id.rl_header:
                setUmengEvent(R.string.editinfo, null);
                Intent editIntent = new Intent(this, ProfileActivity.class);
                editIntent.putExtra("extra_user", userDomain);
                editIntent.putExtra(Constants.sExtraActionDomain, editAction);
                startActivityForResult(editIntent, 0);
                break;
            case R.id.rl_changePwd:
                setUmengEvent(R.string.changepwd, null);
                Intent changePwdIntent = new Intent(this, EditPasswdActivity.class);
                changePwdIntent.putExtra(Constants.sExtraActionDomain, changePwdAction);
                startActivity(changePwdIntent);
                break;
            case R.id.rl_address:
                setUmengEvent(R.string.my_contacts, null);
                Intent intent = new Intent(this, ContactFriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_clearCache:
                // fileSize is the value from the last measurement; zero or less gives a toast
                // instead of the confirmation dialog.
                if (fileSize <= 0) {
                    showToast("没有缓存...");
                } else {
                    AlertDlgHelper.show(SettingsActivity.this, "提示", "确定要清除所有缓存数据吗?", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress dialog is shown on the UI thread, and deletion runs on
                            // a worker thread. The size refresh and dialog dismissal are posted
                            // back with runOnUiThread because the views may only be touched there.
                            showDialog();
                            new Thread() {
                                @Override
                                public void run() {
                                    FileTool.clearFolder(new File(imageCache));
                                    FileTool.clearFolder(new File(imagePath));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The folders are measured again instead of setting
                                            // the size to zero, so any files that could not be
                                            // deleted still show in the total.
                                            fileSize = FileTool.getFileFolderSize(imageCache) + FileTool.getFileFolderSize(imagePath);
                                            tv_cache.setText(Formatter.formatFileSize(SettingsActivity.this, fileSize));
                                            dismissDialog();
                                        }
                                    });
                                }
                            }.start();
                        }
                    });
                }
                break;
            case R.id.rl_advise:
                setUmengEvent(R.string.advise, null);
                Intent intent2FeedBack = new Intent(this, FeedBackActivity.class);
                // The feedback action is built fresh on each click and passed to the next screen
                // as its action extra.
                ActionDomain mActionDomain = RelConstants.getAction(Method.POST, RelConstants.MAIN_FEEDBACK);
                intent2FeedBack.putExtra(Constants.sExtraActionDomain, mActionDomain);
                startActivity(intent2FeedBack);
                break;
            case R.id.rl_dispatch:
                setUmengEvent(R.string.learnToCreateArticle, null);
                Intent intent2Dispatch = new Intent(ctx, DispatchActivity.class);
                startActivity(intent2Dispatch);
                break;
            case R.id.rl_updateVersion:
                //判断是否有更新
                if (Constants.sUpdateApp != null) {
                    if (Constants.sUpdateApp.version > DeviceInfoTool.getVersion(getApplicationContext())) {
                        //有更新
                        UpdateAPPDomain mDomain = Constants.sUpdateApp;
                        ApkUpdate apk = new ApkUpdate(this);
                        apk.UpdateApk(mDomain);
                    } else {
                        //无更新
                        showToast("已是最新版本");
                    }
                } else {
                    showToast("未检测到更新");
                }
                break;
            case R.id.rl_aboutAs:
                setUmengEvent(R.string.aboutas, null);
                Intent aboutAsIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutAsIntent);
                break;
            case R.id.rl_logout:
                AlertDlgHelper.show(this, "提示", "是否确认退出?",null,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no logout action can be built, confirming does nothing, and no dialog
                        // is shown.
                        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.ACCOUNT_LOGOUT);
                        if (actionDomain != null) {
                            setUmengEvent(R.string.logout, null);
                            showDialog();
                            // The reply arrives in handleHttpResult with what equal to
                            // HANDLER_HTTP_LOGOUT.
                            HttpService.doHttp(LogoutDomain.class, actionDomain, SettingsActivity.this, HANDLER_HTTP_LOGOUT);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object msg) {
        // The dialog is dismissed for every reply, including push-registration replies that never
        // showed it.
        dismissDialog();
        // HTTP_OK: request succeeded
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HANDLER_HTTP_REGISTERXG:
                    HttpResultDomain register = (HttpResultDomain) msg;
                    // A registration reply shows its info text only when api_status is 1.
                    if (register.api_status == 1) {
                        showToast(register.info);
                    }
                    break;
                case HANDLER_HTTP_LOGOUT:
                    logoutResult = (LogoutDomain) msg;
                    // Logout counts as successful only when api_status is 1 and data is present.
                    // The app then clears login flags and stored users, and adopts the token
                    // returned in the reply as the current token.
                    if (logoutResult.api_status == 1 && !CheckHelper.isNull(logoutResult.data)) {
                        Constants.sLogin = false;
                        SharePresHelper.setEditor(getApplicationContext(), "LOGIN_THIRD", false);
                        UserDao.getUserDao().delAllUser();
                        GrowingUtils.setUserLogin("", "");
                        String token = logoutResult.data.token;
                        Constants.sToken = token;
                        // The new token is written to three places: Constants.sToken, preferences,
                        // and the Account row keyed by Constants.sAccount. saveOrUpdate inserts or
                        // overwrites that row.
                        SharePresHelper.setEditor(ctx, Constants.sLoginToken, token);
                        try {
                            Account acc = new Account();
                            acc.setId(Constants.sAccount);
                            acc.setToken(token);
                            OrmModelFactory.getModelDao(Account.class).saveOrUpdate(acc);
                            // The event is posted only if the save did not throw. A SQLException
                            // is printed, and the code continues with push registration and
                            // finish.
                            EventBus.getDefault().post(true);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // After logout, if notifications are still enabled, the device registers
                        // again under the account "*" and reports an empty user id.
                        if (SharePresHelper.getSharedPreferences(getApplicationContext(), Constants.sIsSendNotification, true)) {
                            XGPushManager.registerPush(getApplicationContext(), "*", new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object o, int i) {
                                    registerXgToServer(o.toString(), "");
                                }

                                @Override
                                public void onFail(Object o, int i, String s) {

                                }
                            });
                        }
                        // The screen closes right after a successful logout. The push callback
                        // above may still fire later.
                        finish();
                    } else {
                        // On a failed logout, the server's info text is shown, and the screen and
                        // login state stay unchanged.
                        showToast(logoutResult.info);
                    }
                    break;
            }
        } else {
            // Any response code other than HTTP_OK goes to the shared error handler.
            MyViewTool.checkCentreError(this, responseCode, msg);
        }
    }

    /**
     * register xg to push
     *
     * @param xgToken device token returned by XG
     * @param userId  current user id, empty when not logged in
     */
    private void registerXgToServer(String xgToken, String userId) {
        // When no action is configured for device registration, nothing is sent and no reply
        // arrives.
        ActionDomain actionDomain = RelConstants.getAction(Method.POST, RelConstants.sRegisterPushDeviceXG);
        if (actionDomain != null) {
            // The server receives the push token and the user id as form fields; an empty user id
            // marks a device that is not logged in.
            HashMap<String, String> params = new HashMap<>();
            params.put("device_token", xgToken);
            params.put("user_id", userId);
            HttpService.doHttp(HttpResultDomain.class, actionDomain, params, this, HANDLER_HTTP_REGISTERXG);
        }
    }

    /**
     * Nothing to load here; all setup is done in intentData and initView.
     */
    @Override
    protected void loadInitData() {
    }

    /**
     * Left empty; the views are filled in initView.
     */
    @Override
    protected void setUI() {
    }

    /**
     * Handles results by resultCode only, so any screen started for a result that returns
     * RESULT_OK with data is read as a user update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    //从data中取出和处理返回的值(如图片路径)
                    userDomain = (UserDomain) data.getSerializableExtra("USERDOMAIN");
                    String imageSrc = userDomain.img_info != null ? userDomain.img_info.src : null;
                    String nickName = userDomain.nickname;
                    // An empty nickname keeps the name already shown, and an empty image source
                    // keeps the current avatar.
                    if (!StringUtils.isEmpty(nickName))
                        tv_user_name.setText(nickName);
                    if (imageSrc != null && !StringUtils.isEmpty(imageSrc)) {
                        ImgUtils.loadHeadDefBitmap(imageSrc, iv_head);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returning true turns on the base class's custom transition for this screen.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * The mode chosen is RIGHT, passed to the base class that applies it.
     */
    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }


    /**
     * Only delegates to the base class; nothing else is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
