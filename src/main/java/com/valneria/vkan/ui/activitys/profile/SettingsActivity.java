/*
 * Builds the settings screen and keeps it in step with the login state, shared preferences and the
 * server's list of bound accounts. intentData measures two cache folders, and initView formats
 * that size, shows or hides the push and logout rows by login and fee status, restores the
 * switches from stored values, and only then attaches listeners. Each onResume requests the bind
 * list, and handleHttpResult turns a successful reply into a sorted list and a row of icons.
 * Clearing the cache deletes on a worker thread and re-measures on the UI thread. Logging out
 * swaps the user for a fresh device token and closes the screen, and onStop registers MI push
 * again.
 */
package com.valneria.vkan.ui.activitys.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.api.LogoApi;
import com.valneria.vkan.api.RxService;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.akpupdate.ApkUpdate;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.comm.tool.DeviceInfoTool;
import com.valneria.vkan.common.tool.MyViewTool;
import com.valneria.vkan.common.tool.SharePresHelper;
import com.valneria.vkan.comm.tool.ViewTool;
import com.valneria.vkan.common.uitls.FileUtils;
import com.valneria.vkan.common.uitls.ViewUtils;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.PathConfig;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.BindDomain;
import com.valneria.vkan.domain.HttpResultDomain;
import com.valneria.vkan.domain.HttpResultStringDomain;
import com.valneria.vkan.domain.logo.UserDomain;
import com.valneria.vkan.support.qrcode.CaptureActivity;
import com.valneria.vkan.support.switchbutton.SwitchButton;
import com.valneria.vkan.ui.activitys.profile.setting.AboutActivity;
import com.valneria.vkan.ui.activitys.profile.setting.bind.BindActivity;
import com.valneria.vkan.ui.activitys.profile.setting.bind.BindInfoDomain;
import com.valneria.vkan.ui.activitys.user.manager.PushFactory;
import com.valneria.vkan.ui.activitys.user.manager.PushType;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.valneria.vkan.ui.dialog.AlertDlgHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @description:设置页面
 */
public class SettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Request code matched in handleHttpResult's switch beside HTTP_LOAD_INIT; a successful reply
     * under it shows the server's info text as a toast when api_status is 1.
     */
    private static final int sHttpRegisterXG = 17;
    private RelativeLayout rl_clearCache;
    private RelativeLayout rl_updateVersion;
    private RelativeLayout rl_aboutAs;
    private RelativeLayout rl_logout;
    private RelativeLayout rl_thinkPush;
    private RelativeLayout rl_scan;
    private SwitchButton cb_setMessage;
    private SwitchButton switch_push;
    private SwitchButton switch_night;
    private TextView tv_title;
    private TextView tv_cache;
    private ImageView iv_back;
    /**
     * Combined byte count of the two cache folders; zero or less makes the clear-cache row show a
     * toast instead of the confirm dialog, and it is re-measured after clearing.
     */
    private long fileSize;
    private String imageCache;
    private String imagePath;

    private RelativeLayout rvBind;
    private LinearLayout llBind;
    /**
     * Rebuilt in place by setBindUi on each successful bind-list reply and passed to BindActivity;
     * it stays null until the first reply, so a tap on the bind row before then passes null.
     */
    private ArrayList<BindInfoDomain> bindList;
    /**
     * bind_list of the last successful reply; setBindUi reads its wechat, phone, qq and weibo
     * entries.
     */
    private BindDomain.Bind datainfo;

    @Override
    protected boolean intentData() {
        imageCache = PathConfig.UPDATE;
        imagePath = PathConfig.IMAGE_PATH;
        // Sum of both folders, e.g. 3 MB of updates plus 512 KB of images gives 3.5 MB in bytes,
        // which initView formats for display.
        fileSize = FileUtils.getFileFolderSize(imageCache) + FileUtils.getFileFolderSize(imagePath);
        return true;
    }

    @Override
    protected void setContentView(Bundle paramBundle) {
        setContentView(R.layout.activity_profile_settings);
    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void initView() {
        MyViewTool.setTitleInfo(this, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvBind = (RelativeLayout) findViewById(R.id.rl_bind);
        llBind = (LinearLayout) findViewById(R.id.ll_bind);
        rl_clearCache = (RelativeLayout) findViewById(R.id.rl_clearCache);
        rl_updateVersion = (RelativeLayout) findViewById(R.id.rl_updateVersion);
        rl_aboutAs = (RelativeLayout) findViewById(R.id.rl_aboutAs);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rl_thinkPush = (RelativeLayout) findViewById(R.id.rl_thinkPush);
        rl_scan = (RelativeLayout) findViewById(R.id.rl_scan);
        //接收通知
        cb_setMessage = (SwitchButton) findViewById(R.id.cb_setMessage);
        //想听推送
        switch_push = (SwitchButton) findViewById(R.id.switch_push);
        //夜间模式
        switch_night = (SwitchButton) findViewById(R.id.switch_night);

        tv_title = (TextView) findViewById(R.id.tv_title_info);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        iv_back = (ImageView) findViewById(R.id.iv_back);


        // The push row is shown only for a logged-in free user; guests and other logged-in users
        // get it hidden.
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isFreeUser()) {
                //免费用户默认显示
                ViewUtils.viewVisible(rl_thinkPush);
            } else {
                ViewUtils.viewGone(rl_thinkPush);
            }
        } else {
            ViewUtils.viewGone(rl_thinkPush);
        }
        if (UserManager.getInstance().isLogin()) {
            ViewUtils.viewVisible(rl_logout);
        } else {
            ViewUtils.viewGone(rl_logout);
        }


        // Defaults to true when nothing has been stored yet; listeners are attached only in
        // setListener at the end of initView, so restoring state here writes nothing back.
        if (SharePresHelper.getSharedPreferences(getApplicationContext(), "IsSendNotification", true)) {
            cb_setMessage.setCheckedImmediatelyNoEvent(true);
        } else {
            cb_setMessage.setCheckedImmediatelyNoEvent(false);
        }

        // The user's fields are read only inside the login branch below.
        UserDomain mUser = UserManager.getInstance().getUserDomain();
        if (UserManager.getInstance().isLogin()) {
            // A fee user sees the switch, checked from the server's notification value "1", not
            // from the "think_push" preference that the switch's own listener writes.
            if (mUser.is_fee_user == 1) {
                ViewUtils.viewVisible(switch_push);
                if ("1".equals(mUser.notification)) {
                    switch_push.setCheckedImmediatelyNoEvent(true);

                } else {
                    switch_push.setCheckedImmediatelyNoEvent(false);
                }
            } else {
                ViewUtils.viewGone(switch_push);
            }


        } else {
            ViewUtils.viewGone(switch_push);

        }

        // Only the switch is restored here; setDefaultNightMode is called only when the user
        // toggles it.
        if (SharePresHelper.getSharedPreferences(getApplicationContext(), "night_mode", false)) {
            switch_night.setCheckedImmediatelyNoEvent(true);
        } else {
            switch_night.setCheckedImmediatelyNoEvent(false);
        }


        tv_title.setText("设置");
        // Formatter.formatFileSize turns the raw byte count into a readable size with a unit such
        // as kB or MB.
        tv_cache.setText(Formatter.formatFileSize(this, fileSize));

        setListener();
    }


    @Override
    protected void onResume() {
        // Requested on every resume so that changes made in BindActivity show up on return.
        loadInitData();
        super.onResume();
    }


    private void setListener() {

        iv_back.setOnClickListener(this);
        rl_logout.setOnClickListener(this);
        rvBind.setOnClickListener(this);
        rl_clearCache.setOnClickListener(this);
        rl_updateVersion.setOnClickListener(this);
        rl_aboutAs.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        // Each toggle persists its new state under its own key, which initView reads to restore
        // the switch next time.
        cb_setMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePresHelper.setEditor(getApplicationContext(), "IsSendNotification", true);
                } else {
                    SharePresHelper.setEditor(getApplicationContext(), "IsSendNotification", false);
                }
            }
        });
        switch_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePresHelper.setEditor(getApplicationContext(), "think_push", true);
                } else {
                    SharePresHelper.setEditor(getApplicationContext(), "think_push", false);
                }
            }
        });

        switch_night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePresHelper.setEditor(getApplicationContext(), "night_mode", true);
                    // setDefaultNightMode applies to all AppCompat screens; the stored flag is
                    // what initView uses to restore the switch.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    SharePresHelper.setEditor(getApplicationContext(), "night_mode", false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }


            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_scan:
                // Scan and bind open their screens only when MyViewTool.checkLoginStatus returns
                // true; otherwise the tap does nothing here.
                if (MyViewTool.checkLoginStatus(ctx)) {
                    Intent intent = new Intent(ctx, CaptureActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_bind:
                if (MyViewTool.checkLoginStatus(ctx)) {
                    Intent intent = new Intent(this, BindActivity.class);
                    // Passed as a Serializable extra under "extra_data_vkan"; it holds the entries
                    // sorted by setBindUi, including those with no bound account.
                    intent.putExtra("extra_data_vkan", bindList);
                    startActivity(intent);
                }
                break;
            case R.id.rl_clearCache:
                // 清除缓存
                if (fileSize <= 0) {
                    showToast("没有缓存...");
                } else {
                    AlertDlgHelper.show(this, "提示", "确定要清除所有缓存数据吗?", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                            // Deletion runs on a plain thread so large folders do not block the
                            // UI; view updates must return through runOnUiThread.
                            new Thread() {
                                @Override
                                public void run() {
                                    FileUtils.clearFolder(new File(imageCache));
                                    FileUtils.clearFolder(new File(imagePath));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Re-measured rather than set to zero, so the label
                                            // shows whatever the folders still hold after
                                            // clearing.
                                            fileSize = FileUtils.getFileFolderSize(imageCache) + FileUtils.getFileFolderSize(imagePath);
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

            case R.id.rl_updateVersion:
                // 检测版本更新
            new ApkUpdate(this).checkUpdate(true, "setting");
            break;
            case R.id.rl_aboutAs:
                // 关于我们
                Intent intent = new Intent(ctx, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_logout:
                // 注销重新获取token
                doCheckOut();
                break;

            default:
                break;
        }
    }

    /**
     * Requests a new token for the device uuid on the io scheduler and handles the reply on the
     * main thread, with the progress dialog shown until either callback runs.
     */
    private void doCheckOut() {
        showDialog();
        // Device info is refreshed first because its uuid is the request parameter.
        Constants.sDeviceDomain = DeviceInfoTool.getDeviceInfo(ctx.getApplicationContext());
        RxService.createApi(LogoApi.class).getToken(Constants.sDeviceDomain.uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResultStringDomain>() {
                    @Override
                    public void accept(HttpResultStringDomain httpResultStringDomain) {
                        dismissDialog();
                        // Only a non-null reply carrying data replaces the user; an empty reply
                        // just dismisses the dialog and leaves the screen open and the user logged
                        // in.
                        if (httpResultStringDomain != null && httpResultStringDomain.data != null) {
                            // The old user is cleared and push registered again before the new
                            // token is stored, then the screen closes.
                            UserManager.getInstance().clearUserDomain();
                            PushFactory.create(PushType.MI).register();
                            UserManager.getInstance().setUserToken(httpResultStringDomain.data.token);
                            finish();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the user stays logged in and the screen stays open.
                        dismissDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void loadInitData() {
        // Response code HTTP_LOAD_INIT is matched in handleHttpResult.
        HttpService.doHttp(BindDomain.class, RelConfig.getAction(Method.GET, "v30/UserAccount/bindList"), this, HttpService.HTTP_LOAD_INIT);
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object paramObject) {
        // Dismissed on every callback, whatever the code or request.
        dismissDialog();
        // Only HTTP_OK is handled here. Any other code goes to the shared error handler.
        if (responseCode == HttpService.HTTP_OK) {
            switch (what) {
                case HttpService.HTTP_LOAD_INIT:
                    BindDomain bindDomain = (BindDomain) paramObject;
                    // api_status 1 marks success; in that case data is dereferenced directly.
                    if (bindDomain != null && bindDomain.api_status == 1) {
                        datainfo = bindDomain.data.bind_list;
                        setBindUi();
                    }
                    break;
                case sHttpRegisterXG:
                    HttpResultDomain resultDomain = (HttpResultDomain) paramObject;
                    if (resultDomain.api_status == 1) {
                        showToast(resultDomain.info);
                    }
                    break;
                default:
                    break;
            }
        } else {
            MyViewTool.checkCentreError(this, responseCode, paramObject);
        }
    }

    /**
     * Rebuilds the shared list and the icon row from datainfo, reusing the list instance that the
     * bind row passes on.
     */
    private void setBindUi() {
        if (bindList == null) {
            bindList = new ArrayList<>();
        } else {
            bindList.clear();
        }

        // Cleared first so repeated resumes do not append duplicate icons.
        llBind.removeAllViews();

        // WeChat and phone entries are added only when present; QQ and Weibo are always added,
        // with whatever value datainfo holds.
        if (datainfo.wechat != null) {
            bindList.add(new BindInfoDomain(R.drawable.iv_bind_we_chat, "微信", R.string.item_bind_wechat, datainfo.wechat, 2));
        }
        if (datainfo.phone != null) {
            bindList.add(new BindInfoDomain(R.drawable.iv_bind_phone, "手机号", R.string.item_bind_phone, datainfo.phone, 1));
        }
        bindList.add(new BindInfoDomain(R.drawable.iv_bind_qq, "QQ", R.string.item_bind_qq, datainfo.qq, 3));
        bindList.add(new BindInfoDomain(R.drawable.iv_bind_sina, "微博", R.string.item_bind_sina, datainfo.weibo, 4));
        // Sorting by position puts phone (1) before WeChat (2), QQ (3) and Weibo (4), even though
        // WeChat was added first.
        sort(bindList);

        for (BindInfoDomain uesr : bindList) {
            // Only entries with a non-null bingMsg get an icon, each with a 25dp left margin from
            // ViewTool.dip2px.
            if (uesr.bingMsg != null) {
                ImageView iv = new ImageView(ctx);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ivParams.leftMargin = ViewTool.dip2px(ctx, 25);
                iv.setLayoutParams(ivParams);
                iv.setBackgroundResource(uesr.resId);
                llBind.addView(iv);
            }
        }
    }

    /**
     * Sorts in place, ascending by position; comparing phone (1) with WeChat (2) returns -1, so
     * phone comes first.
     */
    private void sort(ArrayList<BindInfoDomain> bindList) {
        Collections.sort(bindList, new Comparator<BindInfoDomain>() {
            @Override
            public int compare(BindInfoDomain o1, BindInfoDomain o2) {
                return o1.position - o2.position;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after super.onStop each time the screen stops, including after logout's finish.
        PushFactory.create(PushType.MI).register();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Enables the custom enter and exit animation, whose direction
        // getOverridePendingTransitionMode supplies.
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
